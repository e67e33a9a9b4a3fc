package com.calrenor.muthootandroidapp.accountscreen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.accountscreen.controller.ViewAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ViewAccountActivityTest {

    private static ViewAccountActivity open() {
        ViewAccountActivity screen = Screens.start(ViewAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewAccountActivity.class));
        Screens.waitUntil("the profile", () -> screen.findViewById(R.id.edtidpincode) != null
                && ((TextView) screen.findViewById(R.id.edtidpincode)).getText().length() > 0);
        return screen;
    }

    @Test
    public void theSavedPincodeShowsOnTheNextView() {
        Screens.backend();
        Map<String, Object> customer = SignedIn.customer();
        ViewAccountActivity screen = open();
        assertEquals("400001", ((TextView) screen.findViewById(R.id.edtidpincode)).getText().toString());
        Screens.type((EditText) screen.findViewById(R.id.edtidpincode), "560001");
        ((ViewPager) screen.findViewById(R.id.UpdateCustomerViewPager)).setCurrentItem(2, false);
        Screens.waitUntil("the nominee tab", () -> screen.findViewById(R.id.buttonnomineesubmit) != null);
        screen.findViewById(R.id.buttonnomineesubmit).performClick();
        Screens.waitUntil("the saved profile", () -> "560001".equals(customer.get("pincode")));

        assertEquals("560001", ((TextView) open().findViewById(R.id.edtidpincode)).getText().toString());
    }
}
