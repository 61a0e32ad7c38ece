package standin.stream;

final class ServiceRequests {
    private ServiceRequests() {
    }

    static void register(StreamingRequests r) {
    }
}
