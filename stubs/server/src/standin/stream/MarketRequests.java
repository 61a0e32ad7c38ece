package standin.stream;

final class MarketRequests {
    private MarketRequests() {
    }

    static void register(StreamingRequests r) {
    }
}
