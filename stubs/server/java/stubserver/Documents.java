// Part of the stand-in server: Documents.
package stubserver;

class Documents {

    static void register(StubServer s) {
    }
}
