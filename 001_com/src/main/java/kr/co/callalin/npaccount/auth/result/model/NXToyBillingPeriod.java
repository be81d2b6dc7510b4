package kr.co.callalin.npaccount.auth.result.model;

/** A billing period: a count of units (Day, Week, Month, Year). */
public class NXToyBillingPeriod {
    public int numberOfPeriods;
    public String unit;

    public NXToyBillingPeriod(int numberOfPeriods, String unit) {
        this.numberOfPeriods = numberOfPeriods;
        this.unit = unit;
    }
}
