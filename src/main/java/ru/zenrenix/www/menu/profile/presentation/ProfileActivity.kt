/*
 * Android screen that shows the driver's profile (name, crew code, rating, photo, login, password
 * state) and offers exit and delete-account actions. The presenter drives all display through the
 * ProfileView render and show callbacks, and the activity passes user actions back to it.
 * Confirmation and edit dialogs report back through FragmentManager result listeners. Each
 * listener's request-code string must match the one given when its dialog is opened, or the result
 * is silently dropped. A picked photo goes from the system photo picker to the presenter, which
 * later calls renderDriverPhoto.
 */
package ru.zenrenix.www.menu.profile.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.extensions.showCustomToast
import ru.zenrenix.www.menu.R
import ru.zenrenix.www.menu.core.sumToStr
import ru.zenrenix.www.menu.databinding.ActivityProfileBinding
import ru.zenrenix.www.menu.profile.domain.ProfileState

@AndroidEntryPoint(BaseActivity::class)
class ProfileActivity : Hilt_ProfileActivity<ActivityProfileBinding, ProfileState, ProfileParcelableState, ProfilePresenter>(), ProfileView {

    companion object {
        fun show(context: Context) {
            val intent = Intent(context, ProfileActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Registered in a property initializer so registration happens before the activity is started,
     * as the Activity Result API requires. A null uri means the user cancelled, and then nothing
     * reaches the presenter.
     */
    private val pickDriverMedia = registerForActivityResult(PickVisualMedia()) { uri ->
        if (uri != null) {
            // On API 30 and above it tries to keep a persistable read grant so the Uri stays
            // readable later. A SecurityException is ignored and the uri is still passed on.
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } catch (e: SecurityException) {
                }
            }

            presenter.onPhotoPickerResult(uri)
        }
    }

    override fun inflateBinding(): ActivityProfileBinding = ActivityProfileBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar's back arrow behaves like the system back action.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // In right-to-left layouts the navigation icon starts white. renderDriverPhotoItem may
        // later change this tint and the toolbar background.
        if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            binding.toolbar.setNavigationIconTint(ContextCompat.getColor(this, R.color.white))
        }

        // Opens only a confirmation dialog. The deletion itself runs in the
        // DELETE_ACCOUNT_REQUEST_CODE result listener registered below, and only on OK.
        binding.buttonDeleteAccount.setThrottleClickListener {
            router.navigateToMessageDialog(
                fragmentManager = supportFragmentManager,
                requestCode = "DELETE_ACCOUNT_REQUEST_CODE",
                title = getString(R.string.s_menu_delete_account),
                text = getString(R.string.s_menu_delete_account_attention),
                positiveButtonText = getString(R.string.s_delete_account),
                negativeButtonText = getString(R.string.s_cancel),
                theme = R.style.UiKitAlertRevertColorButtonDialog
            )
        }

        binding.buttonExitAccount.setThrottleClickListener {
            router.navigateToMessageDialog(
                fragmentManager = supportFragmentManager,
                requestCode = "EXIT_ACCOUNT_REQUEST_CODE",
                title = getString(R.string.s_menu_exit_account),
                text = getString(R.string.s_menu_exit_account_attention),
                positiveButtonText = getString(R.string.s_exit_account),
                negativeButtonText = getString(R.string.s_cancel),
                theme = R.style.UiKitAlertRevertColorButtonDialog
            )
        }

        // Drawables are given in start, top, end, bottom order, and 0 means none. The row gets a
        // photo icon before the text and a chevron after it.
        binding.itemDriverPhoto.textView.text = getString(R.string.s_change_photo)
        binding.itemDriverPhoto.textView.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_menu_photo_inspection,
            0,
            R.drawable.ic_navigate_next,
            0
        )

        with(binding.itemPreferences) {
            menuPassword.textTitle.text = getString(R.string.pref_pass)
            menuLogin.textTitle.text = getString(R.string.pref_login)

            menuPassword.imageStart.setImageResource(R.drawable.ic_menu_password)
            menuPassword.imageEnd.setImageResource(R.drawable.ic_navigate_next)

            menuLogin.imageStart.setImageResource(R.drawable.ic_menu_car_id)
            menuLogin.imageEnd.setImageResource(R.drawable.ic_navigate_next)

            // A login tap goes through the presenter, which calls showLoginDialog with the current
            // login. A password tap opens the dialog here with empty initial text, so no existing
            // password is prefilled.
            menuLogin.root.setThrottleClickListener { presenter.onLoginClick() }
            menuPassword.root.setThrottleClickListener {
                EditTextPreferenceCustom.newInstance(
                    "PASSWORD_REQUEST_CODE",
                    getString(R.string.pref_pass),
                    "",
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                )
                    .show(supportFragmentManager, EditTextPreferenceCustom::class.simpleName)
            }
        }
        binding.itemDriverPhoto.textView.setThrottleClickListener { showPhotoPicker() }

        // Listeners are tied to this activity's lifecycle, so results are delivered only while it
        // is started. Registering them again in each onCreate keeps them working after recreation.
        // For exit, only MessageDialogResult.OK calls the presenter and logs the event; cancel, a
        // missing value or another type falls into else.
        supportFragmentManager.setFragmentResultListener(
            "EXIT_ACCOUNT_REQUEST_CODE",
            this
        ) { _, bundle ->
            when (bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult) {
                MessageDialogResult.OK -> {
                    presenter.onExitAccountClick()
                    sendStatEvent(EventModel("on_profile_exit"))
                }

                else -> Unit
            }
        }

        supportFragmentManager.setFragmentResultListener(
            "DELETE_ACCOUNT_REQUEST_CODE",
            this
        ) { _, bundle ->
            when (bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult) {
                MessageDialogResult.OK -> {
                    presenter.onDeleteAccountClick()
                    sendStatEvent(EventModel("on_profile_remove"))
                }

                else -> Unit
            }
        }

        // A null result (missing key) is ignored; any string, including an empty one, goes to the
        // presenter.
        supportFragmentManager.setFragmentResultListener(
            "LOGIN_REQUEST_CODE",
            this
        ) { _, bundle ->
            val result = bundle.getString("EDIT_TEXT_DIALOG_RESULT")
            if (result != null) presenter.onEditLogin(result)
        }

        supportFragmentManager.setFragmentResultListener(
            "PASSWORD_REQUEST_CODE",
            this
        ) { _, bundle ->
            val result = bundle.getString("EDIT_TEXT_DIALOG_RESULT")
            // The password-change event is logged only when a result string was actually returned.
            if (result != null) {
                presenter.onEditPassword(result)
                sendStatEvent(EventModel("on_profile_password_change"))
            }
        }

        // Runs on every onCreate, so a configuration change logs another open event.
        sendStatEvent(EventModel("on_profile_open"))
    }

    /**
     * The presenter calls this after exit; it only closes the screen.
     */
    override fun applyExitAccount() = finish()

    override fun finishActivity() = finish()

    override fun renderDeleteAccountButton(isVisible: Boolean) {
        binding.buttonDeleteAccount.isVisible = isVisible
    }

    override fun renderDriverPhoto(photo: Uri) {
        // Delegates to applyPhoto, which bypasses Glide caching so a replaced photo at the same
        // Uri is shown fresh.
        applyPhoto(photo, binding.imageDriver as ImageView)
    }

    override fun renderDriverInfo(driverInfo: DriverInfo) = with(binding) {
        textName.text = driverInfo.driverName
        textCode.text = driverInfo.crewCode
    }

    override fun renderDriverRating(rating: Float) {
        binding.textRating.text = rating.sumToStr()
    }

    override fun renderDriverPhotoOnSending(isSending: Boolean) {
        binding.imageOnSending.isVisible = isSending
    }

    override fun renderLogin(login: String) {
        binding.itemPreferences.menuLogin.textValue.text = login
    }

    override fun renderPassword(isEmptyPassword: Boolean) {
        // Only whether a password exists is shown, never the password itself.
        binding.itemPreferences.menuPassword.textValue.text = when {
            isEmptyPassword -> getString(R.string.s_password_is_empty)
            else -> getString(R.string.s_password_is_entered)
        }
    }

    override fun renderDriverChangePhoto(canChange: Boolean) {
        binding.itemDriverPhoto.root.isVisible = canChange
    }

    /**
     * canSee controls the photo group and the toolbar look. Toolbar changes are applied only in
     * right-to-left layouts, matching the tint set in onCreate.
     */
    override fun renderDriverPhotoItem(canSee: Boolean) {
        with(binding) {
            groupProfilePhoto.isVisible = canSee

            // A null background removes any toolbar background when the photo is visible.
            // Otherwise a surface-coloured drawable is set, with a disabled icon tint.
            val backgroundColor = if (canSee) null else ContextCompat.getDrawable(this@ProfileActivity, R.color.uikit_surface)
            val iconTintColor = if (canSee) R.color.white else R.color.uikit_icon_tint_disable

            if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                binding.toolbar.background = backgroundColor
                binding.toolbar.setNavigationIconTint(ContextCompat.getColor(this@ProfileActivity, iconTintColor))
            }
        }
    }

    override fun renderVerifiedDriverPhoto(isVisible: Boolean) {
        binding.imageOnModeration.isVisible = isVisible
    }

    /**
     * Example: isEnabled false gives alpha 0.5, a disabled layout and text, and a non-clickable
     * root. True restores alpha 1.
     */
    override fun renderDriverPhotoEnable(isEnabled: Boolean) {
        val alpha = when {
            isEnabled -> 1f
            else -> 0.5f
        }

        with(binding.itemDriverPhoto) {
            layoutMenu.isEnabled = isEnabled
            textView.isEnabled = isEnabled
            root.isClickable = isEnabled
            root.alpha = alpha
        }
    }

    override fun showOnOrderMessage() {
        showCustomToast(getString(R.string.need_close_order), Toast.LENGTH_SHORT)
    }

    /**
     * The edited value returns through the LOGIN_REQUEST_CODE listener and goes to
     * presenter.onEditLogin.
     */
    override fun showLoginDialog(login: String) {
        EditTextPreferenceCustom.newInstance(
            "LOGIN_REQUEST_CODE",
            getString(R.string.pref_login),
            login,
            InputType.TYPE_CLASS_TEXT
        )
            .show(supportFragmentManager, EditTextPreferenceCustom::class.simpleName)
    }

    /**
     * The presenter is notified before super.onDestroy. This also happens when the activity is
     * destroyed for a configuration change.
     */
    override fun onDestroy() {
        presenter.onDestroyMenu()
        super.onDestroy()
    }

    /**
     * Memory and disk caches are both skipped, so a new photo stored under the same Uri is decoded
     * again instead of served stale. RGB_565 uses 2 bytes per pixel instead of 4, with no alpha
     * channel. The fallback drawable applies only when the load model is null.
     */
    private fun applyPhoto(photo: Uri, view: ImageView) {
        Glide.with(this)
            .load(photo)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .format(DecodeFormat.PREFER_RGB_565)
            .fallback(R.drawable.ic_driver_placeholder)
            .into(view)
    }

    private fun showPhotoPicker() {
        // ImageOnly limits the system picker to images; videos cannot be chosen.
        pickDriverMedia.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
    }
}
