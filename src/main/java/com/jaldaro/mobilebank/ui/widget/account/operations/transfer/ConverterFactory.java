/*
 * Builds a converter between two currencies from a table of exchange rates, guided by a rate hint.
 * makeConverter uses the order of the hint's targets to choose which rate pair to look up, whether
 * to take its buy or its sell side, and whether amounts are multiplied or divided by the rate.
 * getExchangeRate finds that pair inside the hint's rate category. When no usable rate is found
 * the result is a 1:1 converter, so makeConverter never returns null.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.transfer;

import com.annimon.stream.Stream;
import com.annimon.stream.function.BiFunction;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.ExchangeRateModel;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.RateInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.List;
import java.util.Map;

final class ConverterFactory {

    private static final String HINT_TYPE_BUY = "buy";

    private ConverterFactory() {
    }

    static IConverter makeConverter(
            Map<String, List<ExchangeRateModel>> rates, String currency1,
            String currency2, RateInfoHintModel hint) {
        List<String> targets = hint.getTargets();
        int index1 = targets.indexOf(currency1);
        int index2 = targets.indexOf(currency2);
        IConverter converter = null;
        // Equal non-negative indexes mean both arguments are the same target currency, so no rate
        // is needed.
        if (index1 >= 0 && index1 == index2) {
            converter = new Converter(1.0, true, currency1, currency2);
        } else {
            // The currency listed first among the hint targets decides which rate pair,
            // which side of the rate and which direction of conversion are used.
            String baseCurrency;
            String targetCurrency;
            boolean useBuyRate;
            boolean directOrder;
            // Example: with targets [RUB], currency1 RUB and currency2 USD give index1 0 and
            // index2 -1. The USD→RUB pair's buy rate is then used, and forward conversion divides,
            // so 9000 at rate 90 becomes 100.
            if (index1 >= 0 && (index2 < 0 || index1 < index2)) {
                baseCurrency = currency2;
                targetCurrency = currency1;
                useBuyRate = true;
                directOrder = false;
            } else if (index2 >= 0 && (index1 < 0 || index2 < index1)) {
                baseCurrency = currency1;
                targetCurrency = currency2;
                useBuyRate = false;
                directOrder = true;
            } else {
                // Neither currency is among the targets.
                baseCurrency = currency1;
                targetCurrency = currency2;
                // Only the exact string "buy" selects the buy rate; any other type selects sell.
                useBuyRate = hint.getType().equals(HINT_TYPE_BUY);
                directOrder = true;
            }
            ExchangeRateModel rate = getExchangeRate(rates, baseCurrency, targetCurrency, hint);
            // A missing pair, side or close value leaves converter null, which falls back to 1:1
            // below.
            RateInfoModel rateInfo = rate != null ? (useBuyRate ? rate.getBuy() : rate.getSell()) : null;
            Double rateValue = rateInfo != null ? rateInfo.getClose() : null;
            if (rateValue != null) {
                converter = new Converter(rateValue, directOrder, currency1, currency2);
            }
        }
        return converter != null ? converter : new Converter(1.0, true, currency1, currency2);
    }

    private static ExchangeRateModel getExchangeRate(
            Map<String, List<ExchangeRateModel>> rates, String currencyFrom,
            String currencyTo, RateInfoHintModel hint) {
        // Matches exact, case-sensitive currency codes and returns the first match, or null when
        // nothing matches.
        return Stream.of(rates.get(hint.getRateCategory()))
                .filter(r -> r.getBase().getCurrency().equals(currencyFrom) && r.getTarget().getCurrency().equals(currencyTo))
                .findFirst().orElse(null);
    }

    /**
     * Results are rounded to the nearest whole unit, e.g. 150 × 1.333 = 199.95 becomes 200.
     */
    private static final BiFunction<Long, Double, Long> FORWARD_CONVERTER = (l, r) -> Math.round(l * r);
    private static final BiFunction<Long, Double, Long> REVERSE_CONVERTER = (l, r) -> Math.round(l / r);

    private static class Converter implements IConverter {

        private final double mRate;
        private final String mFromCurrency;
        private final String mToCurrency;
        private final BiFunction<Long, Double, Long> mFromToToConverter;
        private final BiFunction<Long, Double, Long> mToToFromConverter;

        private Converter(double rate, boolean directOrder, String fromCurrency, String toCurrency) {
            mRate = rate;
            mFromCurrency = fromCurrency;
            mToCurrency = toCurrency;
            // Forward and reverse always use opposite functions with the same rate, so each undoes
            // the other up to rounding.
            mFromToToConverter = directOrder ? FORWARD_CONVERTER : REVERSE_CONVERTER;
            mToToFromConverter = directOrder ? REVERSE_CONVERTER : FORWARD_CONVERTER;
        }

        @Override
        public MoneyModel forwardConvert(long fromAmount) {
            return new MoneyModel(mFromToToConverter.apply(fromAmount, mRate), mToCurrency);
        }

        @Override
        public MoneyModel reverseConvert(long toAmount) {
            return new MoneyModel(mToToFromConverter.apply(toAmount, mRate), mFromCurrency);
        }

        @Override
        public double getRate() {
            return mRate;
        }

    }

}
