// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A candle: low, high, open and close at one x; its y is the close.
package com.shinobicontrols.charts;

public class MultiValueDataPoint<Tx, Ty> implements Data<Tx, Ty> {
    private final Tx x;
    private final Ty low;
    private final Ty high;
    private final Ty open;
    private final Ty close;

    public MultiValueDataPoint(Tx x, Ty low, Ty high, Ty open, Ty close) {
        this.x = x;
        this.low = low;
        this.high = high;
        this.open = open;
        this.close = close;
    }

    @Override
    public Tx getX() {
        return x;
    }

    @Override
    public Ty getY() {
        return close;
    }

    public Ty getLow() {
        return low;
    }

    public Ty getHigh() {
        return high;
    }

    public Ty getOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "(" + x + ", low " + low + ", high " + high + ", open " + open + ", close " + close + ")";
    }
}
