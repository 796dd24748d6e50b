package Z5;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void yearlyPriceGivesMonthlyPriceRoundedHalfUp() {
        // 47.99 a year is 3.999... a month: shown as 4.00.
        assertEquals(4.0, AppUtils.round(47990000 / 1E06 / 12.0, 2), 0);
        assertEquals(0.13, AppUtils.round(0.125, 2), 0);
    }

    @Test
    @Config(qualifiers = "es")
    public void priceUsesTheDecimalSeparatorOfTheContextLocale() {
        assertEquals("4,00", AppUtils.formatPrice(4.0, RuntimeEnvironment.getApplication()));
        assertEquals("1234,50", AppUtils.formatPrice(1234.5, RuntimeEnvironment.getApplication()));
    }
}
