// Part of the stand-in server: Events.
package stubserver;

class Events {

    static void register(StubServer s) {
    }
}
