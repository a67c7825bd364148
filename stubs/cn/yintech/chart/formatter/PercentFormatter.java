/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.formatter;

/** Shows values as percentages with the given decimal digits, e.g. 0 digits: 80 -> "80%". */
public class PercentFormatter extends DigitsValueFormatter {
    public PercentFormatter(int digits) {
        super(digits);
    }

    public PercentFormatter() {
        this(1);
    }

    @Override
    protected String format(float value) {
        return super.format(value) + "%";
    }
}
