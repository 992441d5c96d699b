// Part of the stand-in server: Sessions.
package stubserver;

class Sessions {

    static void register(StubServer s) {
    }
}
