/*
 * Shows a user profile screen through data binding and sends the user back to the home screen when
 * its view model asks. onCreate calls loadLocalVariables, which binds a new UserProfileViewModel,
 * styles the profile fields, adds the shared navigation bar fragment and then observes the view
 * model's navigation code. Later steps dereference binding and viewmodel with !!, so loadBinding
 * has to run first. A top-level "toastMessage" binding adapter lets layouts show a toast from a
 * bound string.
 */
package com.calrenor.muthootandroidapp.userprofilescreen.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBaseActivity
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configGreyColor
import com.calrenor.muthootandroidapp.databinding.ActivityUserProfileBinding
import com.calrenor.muthootandroidapp.homescreen.controller.NewHomeActivity
import com.calrenor.muthootandroidapp.userprofilescreen.viewmodel.UserProfileViewModel

class UserProfileActivity : NimapBaseActivity() {

    companion object{
        val TAG = UserProfileActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        loadLocalVariables()
    }

    var binding:ActivityUserProfileBinding? = null
    var viewmodel:UserProfileViewModel? = null

    private fun loadLocalVariables(){
        loadBinding()
        loadLayoutViews()
        loadLocalNavigationBar()
        loadBindingEvents()
    }

    private fun loadBinding(){
        // Returns the generated binding for this layout; the cast is needed because the type
        // argument is the base ViewDataBinding.
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this,R.layout.activity_user_profile) as ActivityUserProfileBinding
        viewmodel = UserProfileViewModel(application)
        binding?.viewmodel = viewmodel
        // Pushes the view model's values into the views now instead of waiting for the next frame.
        binding?.executePendingBindings()
    }

    /**
     * The navigation bar's left button works the same as the system back action.
     */
    override fun leftButtonPressed(){
        super.leftButtonPressed()
        onBackPressed()
    }

    private fun loadLayoutViews(){

        // Every profile field gets the same pair of calls, config() and then configGreyColor(2).
        binding!!.editTextUserName.config()
        binding!!.editTextUserName.configGreyColor(2)
        binding!!.editTextMobile.config()
        binding!!.editTextMobile.configGreyColor(2)
        binding!!.editTextEmail.config()
        binding!!.editTextEmail.configGreyColor(2)
        binding!!.editTextBranchName.config()
        binding!!.editTextBranchName.configGreyColor(2)
        binding!!.editTextBankName.config()
        binding!!.editTextBankName.configGreyColor(2)
        binding!!.editTextBankAc.config()
        binding!!.editTextBankAc.configGreyColor(2)
        binding!!.editTextifscCode.config()
        binding!!.editTextifscCode.configGreyColor(2)
        binding!!.editTextPanCard.config()
        binding!!.editTextPanCard.configGreyColor(2)

    }

    private fun loadLocalNavigationBar(){

        val fragmentManager = supportFragmentManager
        val navigatoinFragment = navigationBar
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.top_navigation,navigatoinFragment)
        // commit() is scheduled rather than immediate, so the fragment's view may not exist yet
        // when this method returns.
        fragmentTransaction.commit()
    }

    private fun loadBindingEvents(){

        // The observer is bound to this activity's lifecycle, and null emissions are ignored; the
        // !! throws if getNavigationCode() returns null.
        viewmodel!!.getNavigationCode()!!.observe(this, Observer<Int> { i ->
            if (i != null) {
                manageNavigation(i)
            }
        })
    }

    override fun changeMenuButtonImage(){
        super.changeMenuButtonImage()
        // Each lookup dereferences navigationBar.view with !!, so this throws if the fragment's
        // view has not been created yet.
        navigationBar.view!!.findViewById<TextView>(R.id.titleTextView).text = resources.getString(R.string.nav_user_profile)
        navigationBar.view!!.findViewById<TextView>(R.id.leftButton).text = resources.getString(R.string.font_backward)
        navigationBar.view!!.findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
        navigationBar.view!!.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        navigationBar.view!!.findViewById<TextView>(R.id.rightThirdButton).visibility = View.GONE
        navigationBar.view!!.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }

    /**
     * For example, code 1 builds an intent for NewHomeActivity, starts it and finishes this screen
     * so back does not return here, while code 2 leaves intent null and nothing happens.
     */
    private fun manageNavigation(navigationCode : Int){

        var intent : Intent? = null
        if (navigationCode == 1){
            intent = Intent(this, NewHomeActivity::class.java)
        }

        if (intent != null) {
            startActivity(intent)
            if (navigationCode == 1)
                finish()
        }
    }
}

@BindingAdapter("toastMessage")
fun showToast(view: View, message: String?) {
    // Only an empty string is filtered out. For a null message, equals("") is false, so the null
    // is passed on to NimapUtils.showToast.
    if (!message.equals("")){
        NimapUtils.showToast(message,view.context)
    }
}
