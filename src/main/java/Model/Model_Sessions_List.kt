/*
 * Read-only string record of one session's name, hall, date and times.
 */
package Model

data class Model_Sessions_List (

    val sessionName:String,
    val sessionHall:String,
    val sessionDate:String,
    val sessionStartTime:String,
    val sessionEndTime:String
)
