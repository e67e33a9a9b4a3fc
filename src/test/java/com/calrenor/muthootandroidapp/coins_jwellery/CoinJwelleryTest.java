/*
 * Tests redeeming gold as coins and jewellery: choosing grams, the product catalogue, the cart,
 * delivery details, payment through Razorpay Checkout or a voucher, and the receipt or error
 * screen that follows. setUp registers a customer with 10 g and an ID proof, and stores the login
 * token, language id and login flag in preferences. Screens are reached through chained helpers:
 * openCoins, then openCatalogue, openCart, openDelivery and payAtBranch. Each one waits for its
 * data before returning. Results are checked on screen and in the Shop and Accounts records. The
 * helpers at the end lay out RecyclerViews so rows exist, find dialogs by fragment tag, and pick
 * rows by title.
 */
package com.calrenor.muthootandroidapp.coins_jwellery;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.api.model.LanguageUtils;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;
import com.calrenor.muthootandroidapp.branchscreen.controller.BranchBottomUpListFragment;
import com.calrenor.muthootandroidapp.cityscreen.controller.CityListBottomUpDialogFragment;
import com.calrenor.muthootandroidapp.coins_jwellery.controller.CoinJwelleryActivity;
import com.calrenor.muthootandroidapp.coins_jwellery.controller.CoinJwellryTransactionDetails;
import com.calrenor.muthootandroidapp.coins_jwellery.controller.DeliveryDetails;
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ErrorCoinJwelleryActivity;
import com.calrenor.muthootandroidapp.coins_jwellery.controller.FragmentInsufficientBalance;
import com.calrenor.muthootandroidapp.coins_jwellery.controller.FragmentInsufficientGold;
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ImageProductDialog;
import com.calrenor.muthootandroidapp.coins_jwellery.controller.PaymentCoinJwelleryActivity;
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ProductCatalog;
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity;
import com.calrenor.muthootandroidapp.statescreen.controller.StateListBottomUpDialogFragment;
import com.razorpay.PaymentData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import standin.Accounts;
import standin.Shop;

/** Redeeming gold as coins and jewellery: grams, catalogue, cart, delivery, payment and receipt. */
@RunWith(RobolectricTestRunner.class)
public class CoinJwelleryTest {

    /**
     * Used for preferences and to inspect or start the next activity the app asks for.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Id from Accounts.register. Shop.cart and Accounts.find are keyed by it.
     */
    private String customerId;

    /** A signed-in customer with 10 g of gold and an ID proof on file, as sign-in leaves the app. */
    @Before
    public void setUp() {
        Screens.backend();
        customerId = Accounts.register("9876543210", "asha@example.com", "2580");
        Accounts.find(customerId).put("gold", 10.0);
        Accounts.find(customerId).put("idProofImgUrl", "kyc/id-front.png");
        LanguageUtils.Companion.setDefaultLanguage(app);
        // Accounts.login supplies the token under "userToken". anExpiredSessionSignsOut overwrites
        // this key.
        PreferenceManager.saveStringForKey(app, "userToken", Accounts.login(customerId));
        PreferenceManager.saveStringForKey(app, "currentlanguageid", "1");
        PreferenceManager.saveBooleanForKey(app, "login", true);
        // no Play services here: Checkout's advertising-id lookup must not wait for a service forever
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @Test
    public void choosesTheGramsToRedeemAsCoins() {
        CoinJwelleryActivity coins = openCoins();
        assertEquals("10.0000 gms", text(coins, R.id.textlabelavailablejwellery));
        RecyclerView banners = coins.findViewById(R.id.rv_advertisementbanner);
        // The banner list holds two items, a banner and a promotion, and loads later.
        waitUntil("banner and promotion", () -> banners.getAdapter() != null && banners.getAdapter().getItemCount() == 2);

        type(coins.findViewById(R.id.txt_inputgold), "0.3");
        // 0.3 g is below the 0.5 g minimum, so the validation text appears.
        assertEquals("Minimum gold grams for redemption is 0.5", text(coins, R.id.textValidation));
        type(coins.findViewById(R.id.txt_inputgold), "2.5555");
        ((EditText) coins.findViewById(R.id.txt_inputgold)).append("5");   // the filter keeps four decimals
        // The fifth decimal is refused, so the field stays "2.5555".
        assertEquals("2.5555", text(coins, R.id.txt_inputgold));
        coins.findViewById(R.id.textredeemascoin).performClick();

        assertTrue(Screens.next() instanceof ProductCatalog);
        // Redeeming as coins sets the companion's product id to "2".
        assertEquals("2", CoinJwelleryActivity.Companion.getProductid());
        // The grams are saved under the key named by str_valuredemption.
        assertEquals("2.5555", PreferenceManager.getStringForKey(app, app.getString(R.string.str_valuredemption), ""));
    }

    @Test
    public void browsesTheCatalogueAndAddsToTheCart() {
        ProductCatalog catalog = openCatalogue("5");
        RecyclerView list = catalog.findViewById(R.id.recycler_product);
        // A 5 g limit leaves 3 coins. With no grams entered, the same catalogue lists 4.
        waitUntil("the coins up to 5 g", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Row 1 is the 2 g coin, whose product id is 102 in the cart.
        View coin = row(list, 1);
        assertEquals("Lakshmi Coin 2 g", text(coin, R.id.productname));
        assertEquals("2.0 gram", text(coin, R.id.labelvalueweight));
        ImageView image = coin.findViewById(R.id.imgproduct);
        waitUntil("the product image", () -> image.getDrawable() instanceof BitmapDrawable);

        image.performClick();
        // The enlarged image opens as a dialog under the tag "tag".
        ImageProductDialog dialog = (ImageProductDialog) shown(catalog, "tag");
        ImageView big = dialog.requireView().findViewById(R.id.img_product);
        waitUntil("the large image", () -> big.getDrawable() instanceof BitmapDrawable);
        dialog.requireView().findViewById(R.id.btnok_close).performClick();

        // btn_add sets the quantity to 1, then ll_addtocart sends it to the cart, which becomes
        // {102: 1}.
        coin.findViewById(R.id.btn_add).performClick();
        coin.findViewById(R.id.ll_addtocart).performClick();
        waitUntil("the cart badge", () -> "1".equals(text(catalog, R.id.tvBadgeCount)));
        assertEquals(Map.of(102L, 1L), Shop.cart(customerId));
        // The row is looked up again rather than reusing coin, so the label is read from the row
        // as bound now.
        assertEquals("Added to cart", text(row(list, 1), R.id.btn_addtocart));

        catalog.findViewById(R.id.btn_otherjwellery).performClick();
        // 0xFFFFFFFF is opaque white, the text colour of the selected tab.
        assertEquals(0xFFFFFFFF, ((TextView) catalog.findViewById(R.id.btn_otherjwellery)).getCurrentTextColor());
        // The same RecyclerView is reused, so the test waits for the first catalogue to be
        // replaced by the other one's single coin.
        waitUntil("the other catalogue in place of the first", () -> list.getAdapter() != null
                && list.getAdapter().getItemCount() == 1 && "Ganesha Coin 1 g".equals(text(row(list, 0), R.id.productname)));
    }

    @Test
    public void changesQuantitiesAndRemovesFromTheCart() {
        // The cart is filled before opening, so the cart screen loads both items from the backend.
        Shop.cart(customerId).put(102L, 1L);
        Shop.cart(customerId).put(201L, 1L);
        ViewCartActivity cart = openCart(openCoins());
        RecyclerView list = cart.findViewById(R.id.cart_recyclerview);
        assertEquals("Lakshmi Coin 2 g", text(row(list, 0), R.id.productname));

        row(list, 0).findViewById(R.id.btn_add).performClick();
        waitUntil("two coins in the cart", () -> Long.valueOf(2).equals(Shop.cart(customerId).get(102L)));
        // The badge counts total quantity: 2 coins + 1 ring = 3.
        waitUntil("the cart badge", () -> "3".equals(text(cart, R.id.tvBadgeCount)));

        // In a cart row, ll_addtocart removes the item.
        row(list, 1).findViewById(R.id.ll_addtocart).performClick();
        waitUntil("the ring removed", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Map.of(102L, 2L), Shop.cart(customerId));
        assertEquals("2", text(row(list, 0), R.id.labelvaluequantity));
    }

    @Test
    public void picksABranchForDeliveryAndPlacesTheOrder() {
        // An address on file fills the delivery screen's billing field in payAtBranch.
        Accounts.find(customerId).putAll(Map.of("address", "14 Lake View, Pune", "pincode", "411001", "stateId", 1L, "cityId", 12L));
        PaymentCoinJwelleryActivity payment = payAtBranch();
        // Continuing from delivery creates one redemption, which stays pending until payment.
        Map<String, Object> order = Shop.redemptions().values().iterator().next();
        assertEquals("pending", order.get("status"));
        assertEquals(2.0, order.get("grams"));
        assertEquals("Fort Branch", ((Map<?, ?>) order.get("delivery")).get("branchName"));
        assertEquals("₹515", text(payment, R.id.labelvaluepayable));
        // Before payment, the cart is kept and no order is recorded.
        assertEquals(Map.of(102L, 1L), Shop.cart(customerId));
        assertTrue(Accounts.orders().isEmpty());
    }

    @Test
    public void paysWithAPromoCodeAndDownloadsTheReceipt() throws Exception {
        PaymentCoinJwelleryActivity payment = payAtBranch();
        type(payment.findViewById(R.id.edt_promocode), "REDEEM10");
        payment.findViewById(R.id.btn_submitpromocode).performClick();
        // 10 % of ₹515 is ₹51.5. 515 − 51.5 = 463.5, shown as ₹464.0.
        waitUntil("the promo code", () -> "Applied ₹51.5".equals(text(payment, R.id.btn_submitpromocode)));
        assertEquals("₹464.0", text(payment, R.id.labelvaluepayable));

        JSONObject options = openCheckout(payment);
        assertEquals("464", options.getString("amount"));
        // Razorpay's success callback is called directly, with PaymentData from paid() for this
        // checkout's order id.
        payment.onPaymentSuccess("pay_T1", paid(options.getString("order_id")));
        CoinJwellryTransactionDetails details = next(CoinJwellryTransactionDetails.class);
        assertEquals(options.getString("order_id"), text(details, R.id.txttransactionid));
        assertEquals("₹ 464", text(details, R.id.txttransactionamt));

        // 10 − 2 = 8 g once the payment succeeds, and the cart is emptied.
        assertEquals(8.0, Accounts.find(customerId).get("gold"));
        assertTrue(Shop.cart(customerId).isEmpty());
        Map<String, Object> order = Accounts.orders().get(0);
        assertEquals("redeem", order.get("type"));
        assertEquals("placed", order.get("status"));
        assertEquals(464.0, order.get("amount"));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        details.findViewById(R.id.textViewdownloadpdf).performClick();
        // The receipt file is named after the checkout order id.
        File pdf = new File(app.getFilesDir(), "Receipt_" + options.getString("order_id") + ".pdf");
        waitUntil("the receipt PDF", pdf::exists);
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        // PDF text strings sit inside parentheses, so the search looks for them in that form.
        assertTrue(text.contains("(Order " + order.get("orderId") + ")"));
        assertTrue(text.contains("(Gold redeemed 2.0000 g)"));
    }

    @Test
    public void aVoucherThatCoversTheOrderSkipsCheckout() {
        PaymentCoinJwelleryActivity payment = payAtBranch();
        // Switches the code field from promo codes to vouchers.
        payment.findViewById(R.id.txt_redemptioncode).performClick();
        type(payment.findViewById(R.id.edt_promocode), "GV2000");
        payment.findViewById(R.id.btn_submitpromocode).performClick();
        waitUntil("the voucher", () -> "Voucher applied".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((RecyclerView) payment.findViewById(R.id.rv_promocode)).getAdapter().getItemCount());
        // The voucher covers the ₹515, leaving nothing to pay.
        assertEquals("₹0.0", text(payment, R.id.labelvaluepayable));

        // With ₹0 due, proceeding skips Checkout. The transaction id is then the order id, and the
        // payment is recorded as "voucher".
        payment.findViewById(R.id.btn_proceed).performClick();
        CoinJwellryTransactionDetails details = next(CoinJwellryTransactionDetails.class);
        Map<String, Object> order = Accounts.orders().get(0);
        assertEquals(order.get("orderId"), text(details, R.id.txttransactionid));
        assertEquals("₹ 0", text(details, R.id.txttransactionamt));
        assertEquals("voucher", order.get("payment"));
        assertEquals(8.0, Accounts.find(customerId).get("gold"));
        assertTrue(Shop.cart(customerId).isEmpty());
    }

    @Test
    public void gramsOverTheBalanceAreRefused() {
        CoinJwelleryActivity coins = openCoins();
        // 12 g is more than the 10 g balance. The jewellery button shows FragmentInsufficientGold
        // and starts no screen.
        type(coins.findViewById(R.id.txt_inputgold), "12");
        coins.findViewById(R.id.textredeemasjwellery).performClick();
        assertTrue(shown(coins, "tag") instanceof FragmentInsufficientGold);
        assertNull(shadowOf(app).getNextStartedActivity());

        Shop.cart(customerId).put(104L, 1L);   // 10 g already in the cart
        // An empty grams field sets no limit, so all 4 coins are listed.
        ProductCatalog catalog = openCatalogue("");
        RecyclerView list = catalog.findViewById(R.id.recycler_product);
        waitUntil("the coins", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Adding any coin on top of the 10 g already in the cart shows FragmentInsufficientBalance
        // and leaves the cart unchanged.
        row(list, 0).findViewById(R.id.btn_add).performClick();
        row(list, 0).findViewById(R.id.ll_addtocart).performClick();
        waitUntil("the insufficient balance dialog", () -> catalog.getSupportFragmentManager().findFragmentByTag("tag") != null);
        assertTrue(shown(catalog, "tag") instanceof FragmentInsufficientBalance);
        assertEquals(Map.of(104L, 1L), Shop.cart(customerId));
    }

    @Test
    public void theLastItemRemovedLeavesAnEmptyCart() {
        Shop.cart(customerId).put(101L, 1L);
        ViewCartActivity cart = openCart(openCoins());
        RecyclerView list = cart.findViewById(R.id.cart_recyclerview);
        // Minus at quantity 1 removes the only item. The empty view then shows and the proceed
        // button is hidden.
        row(list, 0).findViewById(R.id.btn_minus).performClick();
        waitUntil("the empty cart", () -> cart.findViewById(R.id.ll_cartview).getVisibility() == View.VISIBLE);
        assertEquals("Whoops! Nothing in here", text(cart, R.id.txtlabel_line1));
        assertEquals(View.GONE, cart.findViewById(R.id.btnproceedcart).getVisibility());
        assertTrue(Shop.cart(customerId).isEmpty());
    }

    @Test
    public void continueWaitsForEveryDeliveryField() {
        Shop.cart(customerId).put(102L, 1L);
        DeliveryDetails delivery = openDelivery(openCatalogue("2"));
        // City before state, and branch before city, are refused with a toast.
        delivery.findViewById(R.id.idCityView).performClick();
        assertEquals("Select state first", ShadowToast.getTextOfLatestToast());
        pick(delivery, R.id.idStateView, StateListBottomUpDialogFragment.Companion.getTAG(), "Maharashtra");
        delivery.findViewById(R.id.idBranchView).performClick();
        assertEquals("Select city first", ShadowToast.getTextOfLatestToast());
        pick(delivery, R.id.idCityView, CityListBottomUpDialogFragment.Companion.getTAG(), "Pune");
        // State and city alone don't turn Continue on, because no branch has been picked.
        assertFalse(delivery.findViewById(R.id.textViewcontinue).hasOnClickListeners());

        delivery.findViewById(R.id.rdbdeliverathome).performClick();
        type(delivery.findViewById(R.id.txtidshipping), "14 Lake View, Pune");
        // A four-digit pincode keeps Continue off even with home delivery and an address.
        type(delivery.findViewById(R.id.edt_pincode), "4110");
        assertFalse(delivery.findViewById(R.id.textViewcontinue).hasOnClickListeners());
        delivery.findViewById(R.id.textViewcontinue).performClick();
        // The tap does nothing: no screen starts and no redemption is created.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(Shop.redemptions().isEmpty());
    }

    @Test
    public void aPaymentErrorLeavesTheGoldAndTheCart() throws Exception {
        PaymentCoinJwelleryActivity payment = payAtBranch();
        // A refused promo code leaves the ₹515 due, which is what Checkout opens with.
        type(payment.findViewById(R.id.edt_promocode), "FREEGOLD");
        payment.findViewById(R.id.btn_submitpromocode).performClick();
        waitUntil("the refusal", () -> "This promo code is not valid".equals(ShadowToast.getTextOfLatestToast()));

        openCheckout(payment);
        // Calls the cancel callback directly. No gold is taken, the cart stays, and no order is
        // recorded.
        payment.onPaymentError(0, "Payment cancelled by user", null);
        ErrorCoinJwelleryActivity error = (ErrorCoinJwelleryActivity) Screens.next();
        assertEquals("Transaction failed", text(error, R.id.txtlabeltransactionid));
        assertEquals(10.0, Accounts.find(customerId).get("gold"));
        assertEquals(Map.of(102L, 1L), Shop.cart(customerId));
        assertTrue(Accounts.orders().isEmpty());

        error.findViewById(R.id.textViewdownloadpdf).performClick();   // back to home
        assertTrue(Screens.next() instanceof CoinJwelleryActivity);
    }

    @Test
    public void anExpiredSessionSignsOut() {
        // Overwrites the token from setUp. Opening the coins screen with it sends the customer to
        // BeforeLoginActivity and clears the login flag.
        PreferenceManager.saveStringForKey(app, "userToken", "expired");
        Screens.start(CoinJwelleryActivity.class, new Intent(app, CoinJwelleryActivity.class));
        next(BeforeLoginActivity.class);
        assertFalse(PreferenceManager.getBooleanForKey(app, "login", false));
    }

    // --- the way through the app ---

    private CoinJwelleryActivity openCoins() {
        CoinJwelleryActivity coins = Screens.start(CoinJwelleryActivity.class, new Intent(app, CoinJwelleryActivity.class));
        // Waits for the 10 g set in setUp to load into the balance label.
        waitUntil("the gold balance", () -> "10.0000 gms".equals(text(coins, R.id.textlabelavailablegold)));
        return coins;
    }

    private ProductCatalog openCatalogue(String grams) {
        CoinJwelleryActivity coins = openCoins();
        // An empty string is allowed and sets no gram limit on the catalogue.
        type(coins.findViewById(R.id.txt_inputgold), grams);
        coins.findViewById(R.id.textredeemascoin).performClick();
        return (ProductCatalog) Screens.next();
    }

    /** The cart from the navigation bar's cart icon, once its rows are in. */
    private ViewCartActivity openCart(AppCompatActivity from) {
        // rightSecondButton is the cart icon in the navigation bar.
        from.findViewById(R.id.rightSecondButton).performClick();
        ViewCartActivity cart = (ViewCartActivity) Screens.next();
        RecyclerView list = cart.findViewById(R.id.cart_recyclerview);
        // Returns only once the adapter holds one row per product in Shop's cart for this
        // customer.
        waitUntil("the cart", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == Shop.cart(customerId).size());
        return cart;
    }

    private DeliveryDetails openDelivery(AppCompatActivity from) {
        openCart(from).findViewById(R.id.btnproceedcart).performClick();
        return (DeliveryDetails) Screens.next();
    }

    /** A 2 g coin redeemed out of 2.5 g, picked up at the Fort branch in Mumbai. */
    private PaymentCoinJwelleryActivity payAtBranch() {
        // The coin is put in the cart beforehand, so the catalogue step only passes through with
        // 2.5 g.
        Shop.cart(customerId).put(102L, 1L);
        DeliveryDetails delivery = openDelivery(openCatalogue("2.5"));
        // Read before the wait. With no address on file, the billing field is expected to be
        // empty.
        String billing = (String) Accounts.find(customerId).getOrDefault("address", "");
        waitUntil("the billing address", () -> billing.equals(text(delivery, R.id.edt_billingaddress1)));
        // State, city and branch must be picked in this order, as
        // continueWaitsForEveryDeliveryField shows.
        pick(delivery, R.id.idStateView, StateListBottomUpDialogFragment.Companion.getTAG(), "Maharashtra");
        pick(delivery, R.id.idCityView, CityListBottomUpDialogFragment.Companion.getTAG(), "Mumbai");
        pick(delivery, R.id.idBranchView, BranchBottomUpListFragment.Companion.getTAG(), "Fort Branch");
        // Picking a branch fills the shipping address with that branch's address.
        assertEquals("12 Hornby Road, Fort, Mumbai 400001", text(delivery, R.id.txtidshipping));
        delivery.findViewById(R.id.textViewcontinue).performClick();
        return next(PaymentCoinJwelleryActivity.class);
    }

    /** Proceeds to Razorpay Checkout and returns the options it was opened with. */
    private JSONObject openCheckout(PaymentCoinJwelleryActivity payment) throws Exception {
        payment.findViewById(R.id.btn_proceed).performClick();
        waitUntil("Razorpay Checkout", () -> started("com.razorpay.CheckoutActivity"));
        // Checkout starts as its own activity with its options JSON in the "OPTIONS" extra.
        // Reading the next started activity consumes that intent.
        return new JSONObject(shadowOf(app).getNextStartedActivity().getStringExtra("OPTIONS"));
    }

    private boolean started(String screen) {
        // Peeking leaves the intent queued, so next() and openCheckout can still take it
        // afterwards.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null && screen.equals(intent.getComponent().getClassName());
    }

    /** Waits for the app to ask for that screen, then starts it as Android would. */
    private <T extends Activity> T next(Class<T> screen) {
        waitUntil(screen.getSimpleName(), () -> started(screen.getName()));
        // Screens.next() starts the queued screen. The cast throws ClassCastException if the app
        // asked for a different one.
        return screen.cast(Screens.next());
    }

    /** The payment result Razorpay hands back for the order it was opened with. */
    private static PaymentData paid(String orderId) throws Exception {
        PaymentData data = new PaymentData();
        // getDeclaredMethod with setAccessible reaches these setters even if they are not public,
        // so the order id matches the opened Checkout.
        for (String[] field : new String[][]{{"setPaymentId", "pay_T1"}, {"setOrderId", orderId}, {"setSignature", "sig_T1"}}) {
            Method setter = PaymentData.class.getDeclaredMethod(field[0], String.class);
            setter.setAccessible(true);
            setter.invoke(data, field[1]);
        }
        return data;
    }

    /** Opens a picker from its field and taps the row with that title. */
    private static void pick(AppCompatActivity screen, int field, String tag, String title) {
        screen.findViewById(field).performClick();
        // shown() waits until a fragment with the tag is attached.
        DialogFragment picker = (DialogFragment) shown(screen, tag);
        RecyclerView list = picker.requireView().findViewById(R.id.recyclerView);
        // Picker rows load later, so the loop waits for at least one.
        waitUntil(title, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Rows that don't fit the layout height come back null and are skipped.
            if (row != null && title.equals(text(row, R.id.titleTextView))) {
                row.performClick();
                // Waits for the picker to close, so the next pick on the same screen finds its own
                // dialog under that tag.
                waitUntil("the picker to close", () -> screen.getSupportFragmentManager().findFragmentByTag(tag) == null);
                return;
            }
        }
        // No row with that title fails the test.
        throw new AssertionError("no row " + title);
    }

    private static Fragment shown(AppCompatActivity screen, String tag) {
        // Polls until the tag is attached, then returns it. A tag that never appears fails inside
        // waitUntil.
        waitUntil(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The list's row at the position, after the list is laid out as the screen would draw it. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 × 20000 px binds holders for every position that fits
        // in that height. An unbound position gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(Activity screen, int id) {
        // The cast assumes the id belongs to a TextView, on screens and rows alike.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
