package com.callalin.platform.store.billing.model;

/** A billing period such as 1 Month: a count of units. */
public class BillingPeriod {
    public enum Unit {
        Day, Week, Month, Year
    }

    public final int numberOfPeriods;
    public final Unit unit;

    public BillingPeriod(int numberOfPeriods, Unit unit) {
        this.numberOfPeriods = numberOfPeriods;
        this.unit = unit;
    }

    /**
     * Reads an ISO 8601 period as stores send it ("P1M", "P3D", "P1Y"); null when it has no count
     * and unit.
     */
    public static BillingPeriod parse(String isoPeriod) {
        if (isoPeriod == null || isoPeriod.length() < 3 || isoPeriod.charAt(0) != 'P') {
            return null;
        }
        char unitChar = isoPeriod.charAt(isoPeriod.length() - 1);
        int number;
        try {
            number = Integer.parseInt(isoPeriod.substring(1, isoPeriod.length() - 1));
        } catch (NumberFormatException e) {
            return null;
        }
        switch (unitChar) {
            case 'D': return new BillingPeriod(number, Unit.Day);
            case 'W': return new BillingPeriod(number, Unit.Week);
            case 'M': return new BillingPeriod(number, Unit.Month);
            case 'Y': return new BillingPeriod(number, Unit.Year);
            default: return null;
        }
    }
}
