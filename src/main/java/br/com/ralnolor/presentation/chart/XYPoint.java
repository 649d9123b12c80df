package br.com.ralnolor.presentation.chart;

/**
 * Simple class to keep x and y coordinates for a point
 *
 * @param <X> Type of the x-axis
 * @param <Y> Type of the y-axis
 */
public final class XYPoint<X,Y> {
    
    /**
     * Fields are public and mutable; equality is reference identity, since equals is not
     * overridden.
     */
    public X x;
    public Y y;
    
    public XYPoint(X x, Y y) {
        this.x = x;
        this.y = y;
    }
}
