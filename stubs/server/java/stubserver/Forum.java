// Part of the stand-in server: Forum.
package stubserver;

class Forum {

    static void register(StubServer s) {
    }
}
