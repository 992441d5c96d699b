/*
 * Mutable string record of one hotel stay: id, name, picture, dates.
 */
package Model

data class ModelMyAccommodation(

    var hotelIDP: String,
    var hotelName: String,
    var hotelPicUrl: String,
    var checkInDate: String,
    var checkOutDate: String
)
