/*
 * Tests the PAN check that the purchase flow places before payment. setUp signs a customer in,
 * gives the backend record an ID proof URL and records an earlier purchase through Trading.bought,
 * so a further 61800 purchase crosses the threshold and the purchase reply opens
 * PanCardVerification. One test verifies a valid PAN and reaches payment; the other types a
 * too-short PAN and a non-individual one, then expects an error dialog and no verified flag.
 */
package com.calrenor.muthootandroidapp.buygold;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static com.calrenor.muthootandroidapp.afterlogin.Dashboard.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.afterlogin.Dashboard;
import com.calrenor.muthootandroidapp.afterlogin.controller.PaymentBuyGold;
import com.calrenor.muthootandroidapp.pancardverification.controller.PanCardVerification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.Accounts;
import standin.Trading;

@RunWith(RobolectricTestRunner.class)
public class PanCardVerificationTest {

    /**
     * The backend's record for the customer; the tests read panVerified from it after the flow, so
     * it must reflect what the app's requests changed.
     */
    private Map<String, Object> customer;

    @Before
    public void setUp() {
        Screens.backend();
        String id = Dashboard.signIn("9876500031");
        customer = Accounts.find(id);
        customer.put("idProofImgUrl", "/uploads/kyc/1.jpg");
        // 154500 already bought plus the 61800 bought later gives 216300, past 200000.
        Trading.bought(id, 25, 154500);
    }

    /** ₹61,800 more takes the customer's purchases past ₹2,00,000: the purchase reply asks for the PAN. */
    private PanCardVerification largePurchase() {
        Activity next = Dashboard.buy(Dashboard.open(), "61800");
        assertTrue(next instanceof PanCardVerification);
        return (PanCardVerification) next;
    }

    @Test
    public void aLargePurchaseGoesOnToPaymentAfterThePanCheck() {
        PanCardVerification pan = largePurchase();
        type(pan.findViewById(R.id.edt_inputpancardnumber), "ABCPE1234F");
        // Proceed is enabled only after the verify control has been tapped with a well-formed PAN.
        pan.findViewById(R.id.llverified).performClick();
        assertTrue(pan.findViewById(R.id.textViewProceed).isEnabled());
        pan.findViewById(R.id.textViewProceed).performClick();

        Dashboard.started();
        Activity payment = Screens.next();
        assertTrue(payment instanceof PaymentBuyGold);
        // 61800 at 6000 per gram plus 3 % tax, that is 6180 per gram, is 10 g.
        assertEquals("10.0000", text(payment, R.id.valuelabel01));   // the order made before the check
        assertEquals(true, customer.get("panVerified"));
    }

    @Test
    public void anInvalidPanIsRefused() {
        PanCardVerification pan = largePurchase();
        type(pan.findViewById(R.id.edt_inputpancardnumber), "ABC12");
        // Five characters can't be a PAN, so the verify control isn't even clickable.
        assertFalse(pan.findViewById(R.id.llverified).isClickable());

        type(pan.findViewById(R.id.edt_inputpancardnumber), "ABCDE1234F");   // not an individual's PAN
        pan.findViewById(R.id.llverified).performClick();
        pan.findViewById(R.id.textViewProceed).performClick();
        // The refusal comes as a dialog fragment added under the tag "tag", whose header tells how
        // many attempts are left.
        waitUntil("the error", () -> pan.getSupportFragmentManager().findFragmentByTag("tag") != null);
        DialogFragment error = (DialogFragment) pan.getSupportFragmentManager().findFragmentByTag("tag");
        assertEquals("This PAN could not be verified. 2 attempts left",
                ((TextView) error.requireView().findViewById(R.id.txt_header)).getText().toString());
        // After the refusal Proceed is off again, and the record gets no panVerified value.
        assertFalse(pan.findViewById(R.id.textViewProceed).isEnabled());
        assertEquals(null, customer.get("panVerified"));
    }
}
