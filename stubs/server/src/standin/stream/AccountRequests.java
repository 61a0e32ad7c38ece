package standin.stream;

final class AccountRequests {
    private AccountRequests() {
    }

    static void register(StreamingRequests r) {
    }
}
