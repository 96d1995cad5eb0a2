/*
 * Checks how GPCPaymentClientSkuDetails turns a product from each store into one record. It runs
 * under Robolectric, so android.util.Log calls land in ShadowLog. Play products are built from
 * JSON through ProductDetails' non-public String constructor, using small builders that write
 * single-quoted JSON for offers and pricing phases. fields() reads eleven getters in a fixed
 * order, so each case compares one list. The cases cover which Play offer sets the price, how the
 * other stores' fields map, a failed number parse, and a record filled by hand.
 */
package com.garbelix.wrapper.sdk.payment.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.huawei.hms.iap.entity.ProductInfo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.xiaomi.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPCPaymentClientSkuDetailsTest {

    /** Builds a ProductDetails from its product JSON, as the Play store does. */
    private static ProductDetails productDetails(String json) throws Exception {
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        // The constructor is not public, so it must be made accessible before newInstance.
        constructor.setAccessible(true);
        // Single quotes let the JSON sit inside Java strings. Every ' becomes ", so {'a':1} turns
        // into {"a":1}, and no value may hold an apostrophe.
        return constructor.newInstance(json.replace('\'', '"'));
    }

    private static String subscription(String... offerPhases) {
        StringBuilder offers = new StringBuilder();
        for (int i = 0; i < offerPhases.length; i++) {
            // Offer i gets token i and tag i, so three offers give token0 to token2. A comma comes
            // before every offer but the first, and the phases are pasted in as given.
            offers.append(i == 0 ? "" : ",").append("{'offerIdToken':'token").append(i)
                    .append("','basePlanId':'monthly','offerTags':['tag").append(i).append("'],'pricingPhases':[")
                    .append(offerPhases[i]).append("]}");
        }
        return "{'productId':'vip','type':'subs','title':'VIP (Game)','name':'VIP','description':'All levels',"
                + "'subscriptionOfferDetails':[" + offers + "]}";
    }

    private static String phase(String price, long micros, String period, int cycles, int mode) {
        // Every phase uses EUR.
        return "{'formattedPrice':'" + price + "','priceAmountMicros':" + micros + ",'priceCurrencyCode':'EUR',"
                + "'billingPeriod':'" + period + "','billingCycleCount':" + cycles + ",'recurrenceMode':" + mode + "}";
    }

    /**
     * Two phases, a free weekly trial and then €4.99 a month, so an offer built from TRIAL is
     * never a single-phase offer.
     */
    private static final String TRIAL = phase("Free", 0, "P1W", 1, 2) + "," + phase("€4.99", 4990000, "P1M", 0, 1);

    private static List<Object> fields(GPCPaymentClientSkuDetails d) {
        // Eleven values in a fixed order; indexes 3 to 7 are price, priceAmountMicros,
        // priceCurrencyCode, originalPrice and originalPriceAmountMicros.
        return Arrays.asList(d.getItemType(), d.getSku(), d.getType(), d.getPrice(), d.getPriceAmountMicros(),
                d.getPriceCurrencyCode(), d.getOriginalPrice(), d.getOriginalPriceAmountMicros(), d.getTitle(),
                d.getDescription(), d.getJson());
    }

    @Test
    public void googleInAppTakesThePriceOfTheOneTimeOfferWhenThereIsOne() throws Exception {
        String product = "{'productId':'gems','type':'inapp','title':'Gems (Game)','name':'Gems','description':'100 gems'";
        GPCPaymentClientSkuDetails details = new GPCPaymentClientSkuDetails("inapp", productDetails(product
                + ",'oneTimePurchaseOfferDetails':{'formattedPrice':'$0.99','priceAmountMicros':990000,'priceCurrencyCode':'USD'}}"));
        // The one-time price also fills the original price fields. The title keeps (Game) rather
        // than using the name, and the json is a fixed text, not the product JSON.
        assertEquals(Arrays.asList("inapp", "gems", "inapp", "$0.99", 990000L, "USD", "$0.99", 990000L, "Gems (Game)",
                "100 gems", "v5 has not it"), fields(details));
        // An in-app product has no offer list, so getOffers() is null.
        assertNull(details.getOffers());

        // Without oneTimePurchaseOfferDetails, the price texts stay null and the amounts stay 0.
        assertEquals(Arrays.asList("inapp", "gems", "inapp", null, 0L, null, null, 0L, "Gems (Game)", "100 gems",
                "v5 has not it"), fields(new GPCPaymentClientSkuDetails("inapp", productDetails(product + "}"))));
    }

    @Test
    public void googleSubscriptionTakesTheFirstSinglePhaseOfferAndListsEveryOffer() throws Exception {
        // The offers, in order, are TRIAL (two phases), €5.99 monthly and €49.99 yearly. The first
        // single-phase offer is the monthly one, so €5.99 becomes the price rather than the yearly
        // one.
        GPCPaymentClientSkuDetails details = new GPCPaymentClientSkuDetails("subs", productDetails(subscription(
                TRIAL, phase("€5.99", 5990000, "P1M", 0, 1), phase("€49.99", 49990000, "P1Y", 0, 1))));
        assertEquals(Arrays.asList("subs", "vip", "subs", "€5.99", 5990000L, "EUR", "€5.99", 5990000L, "VIP (Game)",
                "All levels", "v5 has not it"), fields(details));

        // Every offer is listed in the product's order, the two-phase trial included.
        assertEquals(3, details.getOffers().size());
        GPCPaymentClientOffer trial = details.getOffers().get(0);
        assertEquals("token0", trial.getOfferToken());
        assertEquals(Arrays.asList("tag0"), trial.getOfferTags());
        GPCPaymentClientPricingPhase free = trial.getPricingPhases().get(0);
        assertEquals(Arrays.asList("Free", 0L, "EUR", "P1W", 1, 2), Arrays.asList(free.getFormattedPrice(),
                free.getPriceAmountMicros(), free.getPriceCurrencyCode(), free.getBillingPeriod(),
                free.getBillingCycleCount(), free.getRecurrenceMode()));
        assertEquals("€4.99", trial.getPricingPhases().get(1).getFormattedPrice());
        assertEquals("token2", details.getOffers().get(2).getOfferToken());
    }

    @Test
    public void googleSubscriptionWithoutSinglePhaseOfferHasNoPriceButKeepsItsOffers() throws Exception {
        GPCPaymentClientSkuDetails details = new GPCPaymentClientSkuDetails("subs", productDetails(subscription(TRIAL)));

        // subList(3, 8) runs from price through originalPriceAmountMicros: all null or 0, since
        // TRIAL is the only offer and no offer has one phase.
        assertEquals(Arrays.asList(null, 0L, null, null, 0L), fields(details).subList(3, 8));
        assertEquals(2, details.getOffers().get(0).getPricingPhases().size());
    }

    @Test
    public void huaweiFieldsAreCopiedAndOnlyOneTimePriceTypesAreInApp() {
        // Huawei gives amounts in micros already, and its original price fields fill
        // originalPrice. It has no description or json, so both are null.
        assertEquals(Arrays.asList("inapp", "coins", "inapp", "¥6.00", 6000000L, "CNY", "¥8.00", 8000000L, "Coins",
                null, null), fields(new GPCPaymentClientSkuDetails("inapp",
                new ProductInfo("coins", 0, "¥6.00", 6000000, "CNY", "¥8.00", 8000000, "Coins"))));
        // priceType 1 also gives inapp, while priceType 2 gives subs below.
        assertEquals("inapp", new GPCPaymentClientSkuDetails("inapp",
                new ProductInfo("skin", 1, "¥12.00", 12000000, "CNY", "¥12.00", 12000000, "Skin")).getType());
        assertEquals("subs", new GPCPaymentClientSkuDetails("subs",
                new ProductInfo("vip", 2, "¥30.00", 30000000, "CNY", "¥30.00", 30000000, "VIP")).getType());
    }

    @Test
    public void samsungFieldsAreCopiedWithRoundedMicrosAndTheJson() throws Exception {
        String json = "{\"itemId\":\"gems\",\"type\":\"item\",\"itemName\":\"Gems\",\"itemDesc\":\"100 gems\","
                + "\"itemPrice\":0.99,\"itemPriceString\":\"$0.99\",\"currencyCode\":\"USD\"}";
        // Samsung's constructor takes only the product. itemType and type both come from the
        // JSON's item, 0.99 becomes 990000 micros, the original amount stays 0, and json is the
        // product's JSON.
        assertEquals(Arrays.asList("item", "gems", "item", "$0.99", 990000L, "USD", "$0.99", 0L, "Gems", "100 gems",
                json), fields(new GPCPaymentClientSkuDetails(new ProductVo(json))));
    }

    @Test
    public void xiaomiFieldsAreCopiedAndAnAmountThatDoesNotParseIsLoggedAndLeftZero() throws Exception {
        // Xiaomi amounts arrive as strings: 79000000 parses to 79000000, while n/a for the
        // original amount leaves 0.
        assertEquals(Arrays.asList("inapp", "gems", "inapp", "₹79", 79000000L, "INR", "₹99", 0L, "Gems", "100 gems",
                null), fields(new GPCPaymentClientSkuDetails("inapp",
                new SkuDetails("gems", "inapp", "₹79", "79000000", "INR", "₹99", "n/a", "Gems", "100 gems"))));
        // The failed parse is logged at error level with its NumberFormatException as the
        // throwable.
        assertTrue(ShadowLog.getLogsForTag("ClientSkuDetails").stream().anyMatch(log -> log.type == Log.ERROR
                && log.msg.equals("xiao mi SkuDetails originalPriceAmountMicros")
                && log.throwable instanceof NumberFormatException));
    }

    @Test
    public void handFilledRecordReturnsWhatWasSetAndPrintsItsJson() {
        GPCPaymentClientSkuDetails details = new GPCPaymentClientSkuDetails();
        // toString is SkuDetails: plus the json, which is null on a new record.
        assertEquals("SkuDetails:null", details.toString());

        details.setItemType("inapp");
        details.setSku("gems");
        details.setType("inapp");
        details.setPrice("$1.99");
        details.setPriceAmountMicros(1990000);
        details.setPriceCurrencyCode("USD");
        details.setOriginalPrice("$2.99");
        details.setOriginalPriceAmountMicros(2990000);
        details.setTitle("Gems");
        details.setDescription("200 gems");
        details.setJson("{}");
        assertEquals(Arrays.asList("inapp", "gems", "inapp", "$1.99", 1990000L, "USD", "$2.99", 2990000L, "Gems",
                "200 gems", "{}"), fields(details));
        assertEquals("SkuDetails:{}", details.toString());
    }
}
