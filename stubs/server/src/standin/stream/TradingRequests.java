package standin.stream;

final class TradingRequests {
    private TradingRequests() {
    }

    static void register(StreamingRequests r) {
    }
}
