// Part of the stand-in server: Stalls.
package stubserver;

class Stalls {

    static void register(StubServer s) {
    }
}
