/*
 * Builds the driver's main menu screen as a passive view: the presenter pushes state through the
 * MainMenuView render and show methods, and taps go back to the presenter or to router and
 * mainActivityRouter for navigation. Three list adapters feed the "more" menu, the order filters
 * and the distrib filters, and a crew-state ListPopupWindow lives from onViewCreated to
 * onDestroyView. renderCrewStates gives that popup its items and dismiss handling, and onPopupMenu
 * shows it. Dialogs opened here report back through fragment result listeners registered in
 * onCreate, keyed by the same request codes the show methods pass. The photo and permission
 * launchers are registered when the fragment is constructed.
 */
package ru.zenrenix.www.menu.mainmenu.presentation

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.network.crewstate.CrewSystemState
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionState
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointTypeParcelable
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.menu.core.sumToStr
import ru.zenrenix.www.menu.dashboard.presentation.DashboardFragment
import ru.zenrenix.www.menu.R
import ru.zenrenix.www.menu.databinding.FragmentMainMenuBinding
import ru.zenrenix.www.menu.databinding.PartialMainMenuWaybillInspectionBinding
import ru.zenrenix.www.menu.mainmenu.domain.MenuItemMore
import ru.zenrenix.www.menu.mainmenu.domain.MenuState
import ru.zenrenix.www.menu.mainmenu.domain.RoutePoint
import ru.zenrenix.www.menu.mainmenu.domain.WaybillInfo
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.CrewStateItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.CrewStatePopupAdapter
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.DistribFilterHolderCreator
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.DistribFilterItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.MenuViewHolderCreator
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.MenuViewItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.OrderFilterHolderCreator
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.OrderFilterItem
import ru.zenrenix.www.menu.profile.presentation.EditTextPreferenceCustom

/**
 * Hilt injects this fragment (mapNavigator below) through the generated Hilt_MainMenuFragment
 * base, which in turn extends BaseFragment. The generic arguments tie it to the view binding, the
 * domain state, its parcelable form and the presenter that drives it.
 */
@AndroidEntryPoint(BaseFragment::class)
class MainMenuFragment :
    Hilt_MainMenuFragment<FragmentMainMenuBinding, MenuState, MenuParcelableState, MainMenuPresenter>(),
    MainMenuView {

    /**
     * Exists only while the view exists. It is created in onViewCreated, filled in
     * renderCrewStates, shown in onPopupMenu, dismissed in onPause and set to null in
     * onDestroyView, so each call reaches it through ?. and does nothing when it is absent.
     */
    private var crewStatePopupWindow: ListPopupWindow? = null

    @Inject
    lateinit var mapNavigator: MapNavigatorDelegate

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the fragment starts. The callback opens the on-board computer screen only when every
     * requested permission was granted. For example, {BLUETOOTH_CONNECT=true,
     * BLUETOOTH_SCAN=false} makes all() false, so nothing happens and the user stays on the menu.
     */
    private val bluetoothPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { resultList ->
        val isAllGranted = resultList.values.all { it }
        if (isAllGranted) {
            router.navigateToOnBoardComp(requireContext())
        }
    }

    /**
     * Adapter for the "more" menu list. It is built on first access and registers a single holder
     * creator that routes item taps to onMenuItemClick. It outlives each view, which is why
     * onDestroyView detaches it from the RecyclerView.
     */
    private val adapter: MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>> by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                MenuViewHolderCreator(this@MainMenuFragment::onMenuItemClick)
            )
        }
    }

    /**
     * Same pattern as the menu adapter, but for order filter rows, whose taps go to
     * onOrderFilterItemClick.
     */
    private val orderFilterAdapter: MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>> by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                OrderFilterHolderCreator(this@MainMenuFragment::onOrderFilterItemClick)
            )
        }
    }

    /**
     * Holds the distrib filter rows shown in the itemDistribFilters block. Taps go to
     * onOrderDistribItemClick, which checks validity before calling the presenter.
     */
    private val distribFilterAdapter: MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>> by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                DistribFilterHolderCreator(
                    this@MainMenuFragment::onOrderDistribItemClick
                )
            )
        }
    }

    /**
     * Receives the image the user picked for the car photo. A null uri means the picker was closed
     * without a choice, so the presenter is not called.
     */
    private val pickCarMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri ?: return@registerForActivityResult
            // From Android R on, a persistable read grant is taken so the picked uri stays
            // readable after the process restarts, not only during this session.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requireContext().contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            presenter.onPhotoPickerResult(uri)
        }

    override fun inflateBinding(container: ViewGroup?) =
        FragmentMainMenuBinding.inflate(layoutInflater, container, false)

    /**
     * Sets up child content and dialog result listeners once per fragment instance, before any
     * view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only added on a fresh start. After recreation the child FragmentManager restores the
        // dashboard itself, so adding again would stack a second instance in the same container.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_dashboard_container, DashboardFragment.newInstance())
                .commit()
        }

        // Registered on childFragmentManager because showCarIdDialog shows the edit dialog there.
        // The key must match the requestKey used in showCarIdDialog. A result bundle without the
        // text entry is ignored.
        childFragmentManager.setFragmentResultListener(
            "CAR_ID_REQUEST_CODE",
            this
        ) { _, bundle ->
            bundle.getString("EDIT_TEXT_DIALOG_RESULT")?.let {
                presenter.onEditCarId(it)
            }
        }

        // This ktx overload listens on the parent fragment manager. Only an OK result from the
        // withdraw dialog opens the withdraw screen, and any other or missing value is dropped by
        // the safe cast.
        setFragmentResultListener("CASHBOX_NEED_WITHDRAW_REQUEST_CODE") { _, bundle ->
            val result = bundle.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult
            if (result == MessageDialogResult.OK) {
                mainActivityRouter.showCashboxWithdraw()
            }
        }

        // The close dialog works the same way as the withdraw one: OK opens the cashbox screen,
        // and anything else is ignored.
        setFragmentResultListener("CASHBOX_NEED_CLOSE_REQUEST_CODE") { _, bundle ->
            val result = bundle.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult
            if (result == MessageDialogResult.OK) {
                mainActivityRouter.showMyCashbox()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new popup is built for every view. renderCrewStates sets its anchor and adapter later,
        // so showing it before that call would have no content.
        crewStatePopupWindow = ListPopupWindow(
            requireContext(),
            null,
            R.attr.listPopupWindowStyle
        ).apply {
            setBackgroundDrawable(
                AppCompatResources.getDrawable(requireContext(), R.drawable.popup_menu_background)
            )
        }

        // The crew-state row starts unclickable. renderCrewStateEnabled, the dismiss handler in
        // renderCrewStates, or the start-shift listener in renderCurrentCrewState can make it
        // usable later.
        binding.itemProfile.itemCrewState.root.isClickable = false

        // The crew-state row starts dimmed at half alpha. renderCurrentCrewState restores full
        // alpha, and renderCrewStateEnabled can dim it again.
        applyOnOrderBackgroundAlpha(0.5f)

        binding.itemProfile.layoutProfile.setThrottleClickListener {
            router.navigateToProfile(requireContext())
        }
        binding.itemProfile.layoutWaybill.root.setThrottleClickListener {
            mainActivityRouter.showWaybillHistory()
        }
        binding.itemProfile.textQrCode.setThrottleClickListener {
            mainActivityRouter.showWaybillQrCode()
            sendStatEvent(EventModel("on_waybill_qr_code_click"))
        }
        // The balance card stays hidden until renderAccount decides its visibility from
        // isBalanceVisible.
        binding.itemStatInfo.cardBalance.run {
            isVisible = false
            setThrottleClickListener { mainActivityRouter.showAccountBalance() }
        }
        binding.itemStatInfo.run {
            cardPriority.setThrottleClickListener { router.navigateToPriority(requireContext()) }
            imagePriority.setImageResource(R.drawable.ic_priority)
        }
        // The menu list uses a vertical linear layout with dividers. Clearing itemAnimator stops
        // change animations when renderMenuMore submits a new list.
        binding.recyclerMenu.run {
            adapter = this@MainMenuFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            )
            isNestedScrollingEnabled = false
            itemAnimator = null
        }
        // The order filter block and the distrib filter block below expose the same child views
        // (title, text row, list, switch). The switch is hidden here because only distrib filters
        // use it.
        binding.itemOrderFilters.run {
            textTitle.text = requireContext().getString(R.string.order_filters_title)
            textView.text = requireContext().getString(R.string.order_filters_title)
            textView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_menu_order_filter,
                0,
                R.drawable.ic_navigate_next,
                0
            )
            textView.setThrottleClickListener { showOrderFilters() }
            recyclerOrderFilters.adapter = orderFilterAdapter
            switchFilter.isVisible = false
        }
        binding.itemDistribFilters.run {
            textTitle.text = requireContext().getString(R.string.distrib)
            textView.text = requireContext().getString(R.string.order_distr_title)
            textView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_menu_distrib_filter,
                0,
                R.drawable.ic_navigate_next,
                0
            )
            textView.setThrottleClickListener { showOrderDistribs() }
            recyclerOrderFilters.adapter = distribFilterAdapter
            // This listener is replaced in renderDistribSwitcher, which detaches it while setting
            // the checked state programmatically and then reattaches it.
            switchFilter.setOnCheckedChangeListener { _, isChecked ->
                onSwitchDistribFilter(isChecked)
            }
        }
        binding.itemExit.buttonExit.setThrottleClickListener {
            presenter.onButtonExitClick()
        }
        // Static texts, icons and the click targets for the car block are set here. Visibility and
        // photo handling come later from renderCarItem, renderCarId, renderCarChange and
        // renderCarAttributes.
        binding.itemCar.run {
            menuCarId.textView.text = getString(R.string.s_change_car_id)
            menuCarId.textView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_change_car_id,
                0,
                R.drawable.ic_navigate_next,
                0
            )
            menuCarId.root.setThrottleClickListener { presenter.onShowCarId() }

            menuCar.buttonSend.setThrottleClickListener { presenter.onSendCarPhoto() }
            menuCar.textChangePhoto.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_menu_photo_inspection,
                0,
                R.drawable.ic_navigate_next,
                0
            )

            itemCarAttributes.textView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_menu_attributes,
                0,
                R.drawable.ic_navigate_next,
                0
            )
            itemCarAttributes.textView.text = getString(R.string.attributes)
            // Hidden until renderCarAttributes is called with true.
            itemCarAttributes.root.isGone = true
            itemCarAttributes.root.setThrottleClickListener {
                router.navigateToCarAttributes(requireContext(), false)
                sendStatEvent(EventModel("on_input_car_attrs"))
            }
        }
        binding.itemStatInfo.cardCashbox.setThrottleClickListener {
            mainActivityRouter.showMyCashbox()
        }
    }

    /**
     * Closes the crew-state popup when the screen loses focus, so it is not left open over another
     * screen. Its dismiss listener then runs and tells the presenter.
     */
    override fun onPause() {
        crewStatePopupWindow?.dismiss()
        super.onPause()
    }

    /**
     * Drops the popup and detaches all three adapters. The adapters live as long as the fragment,
     * so leaving them attached would keep the destroyed RecyclerViews reachable.
     */
    override fun onDestroyView() {
        crewStatePopupWindow = null
        binding.recyclerMenu.adapter = null
        binding.itemOrderFilters.recyclerOrderFilters.adapter = null
        binding.itemDistribFilters.recyclerOrderFilters.adapter = null
        super.onDestroyView()
    }

    /**
     * The request code must stay equal to the key registered in onCreate, or the OK result never
     * opens the withdraw screen.
     */
    override fun showCashboxWithdrawDialog() {
        mainActivityRouter.showMessageDialog(
            requestCode = "CASHBOX_NEED_WITHDRAW_REQUEST_CODE",
            title = getString(R.string.cashbox_withdraw_from_cashbox),
            text = getString(R.string.cashbox_need_withdraw_before_close),
            positiveButtonText = getString(R.string.cashbox_withdraw_operation),
            negativeButtonText = getString(R.string.s_cancel)
        )
    }

    /**
     * The request code pairs with the close-cashbox result listener registered in onCreate.
     */
    override fun showCashboxCloseDialog() {
        mainActivityRouter.showMessageDialog(
            requestCode = "CASHBOX_NEED_CLOSE_REQUEST_CODE",
            title = getString(R.string.cashbox_must_be_closed),
            text = getString(R.string.cashbox_need_close),
            positiveButtonText = getString(R.string.cashbox_close),
            negativeButtonText = getString(R.string.s_cancel)
        )
    }

    /**
     * Passes the request code, title and text positionally and the button texts by name. No result
     * listener for this request code is registered in this class.
     */
    override fun showExitApplicationDialog() {
        mainActivityRouter.showMessageDialog(
            "EXIT_APPLICATION_REQUEST_CODE",
            getString(R.string.menu_exit),
            getString(R.string.s_exit_request),
            positiveButtonText = getString(R.string.s_yes),
            negativeButtonText = getString(R.string.s_no)
        )
    }

    /**
     * The priority value is written only when present, so an empty Optional leaves the previous
     * number on screen. The balance is formatted with sumToStr.
     */
    override fun renderAccount(
        priority: Optional<Int>,
        balance: Float,
        isBalanceVisible: Boolean,
        isPriorityVisible: Boolean
    ) {
        if (priority.isPresent) {
            binding.itemStatInfo.textPriorityValue.text = priority.get().toString()
        }
        binding.itemStatInfo.textBalanceValue.text = balance.sumToStr()
        binding.itemStatInfo.cardPriority.isVisible = priority.isPresent
        binding.itemStatInfo.cardBalance.isVisible = isBalanceVisible
        binding.itemStatInfo.cardPriority.isVisible = isPriorityVisible
    }

    /**
     * A present uri is loaded through Glide without disk caching and decoded as RGB_565, which
     * uses less memory per pixel. An empty Optional shows the car placeholder instead. Both
     * branches then fit the image inside the view and adjust its bounds to the image.
     */
    override fun renderCarPhoto(photo: Optional<Uri>) {
        val imageView = binding.itemCar.menuCar.imageCar
        if (photo.isPresent) {
            Glide.with(imageView)
                .load(photo.get())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .fallback(R.drawable.ic_driver_placeholder)
                .into(imageView)
        } else {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_car_placeholder
                )
            )
        }
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.adjustViewBounds = true
    }

    override fun renderCarPhotoSendButton(isVisible: Boolean) {
        binding.itemCar.menuCar.buttonSend.isVisible = isVisible
    }

    /**
     * Loads the driver photo through Glide without disk caching and crops it to a circle. The
     * request is tied to this fragment's lifecycle.
     */
    override fun renderDriverPhoto(photo: Uri) {
        Glide.with(this)
            .load(photo)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .format(DecodeFormat.PREFER_RGB_565)
            .fallback(R.drawable.ic_driver_placeholder)
            .circleCrop()
            .into(binding.itemProfile.imageDriver)
    }

    /**
     * Prefixes the crew code with "#", so crew code 42 is shown as "#42".
     */
    override fun renderProfile(driver: DriverInfo, rating: Float) {
        binding.itemProfile.textRating.text = rating.sumToStr()
        binding.itemProfile.textCrewCode.text = "#".plus(driver.crewCode)
        binding.itemProfile.textName.text = driver.driverName
    }

    /**
     * A blocked crew sees an empty shift name, because the blocked message is shown in the state
     * text instead.
     */
    override fun renderShift(name: String, isBlocked: Boolean) {
        binding.itemProfile.itemCrewState.textShiftName.text = if (isBlocked) "" else name
    }

    /**
     * Draws the crew-state row from the presenter's flags. It picks an icon, texts and the distrib
     * caption and colour, and when off shift it installs a tap that starts the shift.
     */
    override fun renderCurrentCrewState(
        stateName: String,
        singleShiftName: String,
        systemState: CrewSystemState,
        isOnShift: Boolean,
        isOnOrder: Boolean,
        hasCrewStates: Boolean,
        useStartShift: Boolean,
        useFinishShift: Boolean,
        activeDistrib: DistribFilterItem?,
        hasDistrib: Boolean,
        isBlocked: Boolean
    ) {
        // Branches are checked in order, so isOnOrder wins over isBlocked. For example,
        // isOnOrder=false, isBlocked=false, isOnShift=true and SYSTEM_STATE_ON_BREAK give the
        // on-break icon. Any system state other than waiting or break gets the on-order icon.
        val icCrewState = when {
            isOnOrder -> R.drawable.ic_crew_state_on_order

            isBlocked -> R.drawable.ic_crew_state_offline

            !isOnShift -> R.drawable.ic_crew_state_online

            else -> when (systemState) {
                CrewSystemState.SYSTEM_STATE_WAITING -> R.drawable.ic_crew_state_online
                CrewSystemState.SYSTEM_STATE_ON_BREAK -> R.drawable.ic_crew_state_on_break
                else -> R.drawable.ic_crew_state_on_order
            }
        }

        // The blocked text takes precedence. Otherwise the row shows the single shift name while
        // on shift, or the start-shift prompt while off shift.
        val shiftName = when {
            isBlocked -> getString(R.string.you_blocked)
            isOnShift -> singleShiftName
            else -> getString(R.string.menu_start_shift)
        }

        with(binding.itemProfile) {
            // The row appears only when it has an action. With hasCrewStates=false, isOnShift=true
            // and useFinishShift=true it is visible; with useStartShift=false and isOnShift=false
            // it is hidden, whatever the other flags are.
            itemCrewState.root.isVisible =
                (hasCrewStates && isOnShift) || (useStartShift && !isOnShift) || (useFinishShift && isOnShift)
            itemCrewState.progressBar.isGone = true
            itemCrewState.textStateName.text =
                if (isBlocked) getString(R.string.you_blocked) else stateName.trim()
            itemCrewState.textShiftSingle.text = shiftName

            // The on-shift and off-shift layouts are mutually exclusive. On shift, the state name,
            // shift name, dropdown and state icon are visible. Off shift, only the single shift
            // text and the start-shift icon remain.
            itemCrewState.textStateName.isVisible = isOnShift
            itemCrewState.textShiftSingle.isVisible = !isOnShift
            itemCrewState.textShiftName.isVisible = isOnShift
            itemCrewState.imageCrewState.setImageResource(icCrewState)
            itemCrewState.imageDropdown.isVisible = isOnShift
            // Uses isInvisible rather than isGone, so the caption keeps its space in the layout
            // even when hidden.
            itemCrewState.textDistribName.isInvisible = !(hasDistrib && isOnShift)
            itemCrewState.imageStartShift.isVisible = !isOnShift
            itemCrewState.imageCrewState.isVisible = isOnShift

            // A missing or disabled distrib uses the off colour. Otherwise a destination address
            // takes priority over the filter type. For example, a user filter without a
            // destination address gets the user-or-system colour.
            val statusColor = if (activeDistrib != null
                && !activeDistrib.filterType.isDisabled()
            ) {
                when {
                    activeDistrib.hasDestinationAddress -> R.color.uikit_distrib_is_home
                    activeDistrib.filterType.isUserOrSystem() -> R.color.uikit_distrib_is_user_or_system
                    activeDistrib.filterType.isDefault() -> R.color.uikit_primary
                    else -> R.color.uikit_distrib_off
                }
            } else {
                R.color.uikit_distrib_off
            }

            // A null name means the caption falls back to the distrib's own name just below.
            // Missing or disabled distribs read as "off", and default ones use the default label.
            val name: String? = if (activeDistrib == null || activeDistrib.filterType.isDisabled()) {
                getString(R.string.s_off)
            } else {
                if (activeDistrib.filterType.isDefault()) {
                    getString(R.string.s_default)
                } else {
                    null
                }
            }
            LogUtils.debug("renderCurrentCrewState name ==" + name)
            itemCrewState.textDistribName.text = getString(
                R.string.menu_state_distrib_caption,
                name ?: activeDistrib?.name.orEmpty()
            )

            itemCrewState.textDistribName.setTextColor(
                ContextCompat.getColor(requireContext(), statusColor)
            )

            // Only off shift does this replace the row's click listener with a start-shift action.
            // The progress bar shown here is hidden again by showDisconnectMessage or
            // showMessageWaybillNotOpened, or by the next render of this method.
            if (!isOnShift) {
                binding.itemProfile.itemCrewState.root.setThrottleClickListener {
                    binding.itemProfile.itemCrewState.progressBar.run {
                        isVisible = true
                    }
                    itemCrewState.imageDropdown.run {
                        isVisible = false
                    }
                    presenter.startShift()

                    sendShiftClickStat(true)
                }
            }

            // Always brings the row back to full alpha. The dimming from
            // renderCrewStateEnabled(false) therefore holds only if that call comes after this
            // one.
            applyOnOrderBackgroundAlpha(1F)
        }
    }

    /**
     * Chooses the label, colour and icon for the waybill state, then shows or hides the waybill,
     * medical and technical inspection rows according to waybill.isEnabled.
     */
    override fun renderCurrentWaybill(waybill: WaybillInfo) {
        val (status, statusColor, statusIcon) = when (waybill.state) {
            WaybillState.OPEN -> Triple(
                getString(R.string.opened),
                ContextCompat.getColor(requireContext(), R.color.accent),
                R.drawable.ic_status_success
            )

            WaybillState.CLOSED -> {
                Triple(
                    getString(R.string.not_opened),
                    ContextCompat.getColor(requireContext(), R.color.Red_3),
                    R.drawable.ic_status_fail
                )
            }
        }

        // The QR link is shown only for an enabled, open waybill whose QR code is not blank. An
        // open waybill with qrCode "  " still hides it.
        binding.itemProfile.textQrCode.isGone =
            waybill.isEnabled.not() || waybill.state != WaybillState.OPEN || waybill.qrCode.isBlank()

        with(binding.itemProfile.layoutWaybill) {
            root.isVisible = waybill.isEnabled
            imageStartIcon.setImageResource(statusIcon)
            textStatus.text = status
            textStatus.setTextColor(statusColor)
        }

        binding.itemProfile.layoutWaybillMedicalInspection.root.isVisible = waybill.isEnabled
        renderWaybillInspectionStatus(
            binding.itemProfile.layoutWaybillMedicalInspection,
            WaybillInspectionType.MEDICAL,
            waybill.medicalState
        )

        binding.itemProfile.layoutWaybillTechInspection.root.isGone = waybill.isEnabled.not()
        renderWaybillInspectionStatus(
            binding.itemProfile.layoutWaybillTechInspection,
            WaybillInspectionType.TECH,
            waybill.techState
        )
    }

    /**
     * Fills one inspection row from a shared partial layout. The type picks the caption, and the
     * state picks the icon, label and colour. The binding parameter shadows the fragment's binding
     * inside this method.
     */
    private fun renderWaybillInspectionStatus(
        binding: PartialMainMenuWaybillInspectionBinding,
        inspectionType: WaybillInspectionType,
        inspectionState: WaybillInspectionState
    ) {
        val (status, statusColor, statusIcon) = when (inspectionState) {
            WaybillInspectionState.NOT_PASSED -> Triple(
                getString(R.string.not_passed),
                ContextCompat.getColor(requireContext(), R.color.Gray_3),
                R.drawable.ic_status_undefined
            )

            WaybillInspectionState.SUCCESS -> Triple(
                getString(R.string.waybill_successful),
                ContextCompat.getColor(requireContext(), R.color.accent),
                R.drawable.ic_status_success
            )

            WaybillInspectionState.FAILURE -> Triple(
                getString(R.string.waybill_bad),
                ContextCompat.getColor(requireContext(), R.color.Red_3),
                R.drawable.ic_status_fail
            )
        }

        binding.imageStartIcon.setImageResource(statusIcon)
        binding.textName.text = when (inspectionType) {
            WaybillInspectionType.MEDICAL -> getString(R.string.medical_examination)
            WaybillInspectionType.TECH -> getString(R.string.tech_examination)
        }
        binding.textStatus.text = status
        binding.textStatus.setTextColor(statusColor)
    }

    /**
     * Enables or disables the crew-state row and everything it contains, dimming it to half alpha
     * when disabled.
     */
    override fun renderCrewStateEnabled(isEnabled: Boolean) {
        LogUtils.debug("renderCrewStateEnabled " + isEnabled)
        binding.itemProfile.run {
            itemCrewState.root.isClickable = isEnabled
            itemCrewState.root.isEnabled = isEnabled
            itemCrewState.layoutCrewItem.isEnabled = isEnabled
            applyOnOrderBackgroundAlpha(if (isEnabled) 1F else 0.5F)
        }
    }

    /**
     * Builds a new popup adapter for each list it receives. It then wires the anchor, the dismiss
     * handling and the row tap that asks the presenter to open the popup. Showing the popup
     * happens later, in onPopupMenu.
     */
    override fun renderCrewStates(list: List<CrewStateItem>) {
        LogUtils.debug("renderDistribFilters " + list)
        val popupAdapter = CrewStatePopupAdapter(
            list = list,
            onItemClick = ::onPopupItemClick,
            onDistribItemEditClick = ::onDistribItemEditClick,
            onDistribListClick = ::onDistribListClick
        )
        // Does nothing if the view was already destroyed and the popup set to null.
        crewStatePopupWindow?.let {
            with(it) {
                anchorView = binding.itemProfile.itemCrewState.root
                setAdapter(popupAdapter)
                // On dismiss, the presenter is told and the arrow points down again. The row stays
                // unclickable for 200 ms, so a touch that lands within that window is ignored.
                setOnDismissListener {
                    presenter.onDismissMenu()
                    binding.itemProfile.itemCrewState.imageDropdown
                        .setImageResource(R.drawable.ic_arrow_down)
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            // The delayed task may run after onDestroyView, so it only touches
                            // binding while the fragment still has a view.
                            if (view != null) {
                                binding.itemProfile.itemCrewState.root.isClickable = true
                            }
                        },
                        200L
                    )
                }
                // Opening the popup flips the arrow and makes the row unclickable until the
                // dismiss listener above restores it. This listener replaces any start-shift
                // listener set in renderCurrentCrewState.
                binding.itemProfile.itemCrewState.root.setThrottleClickListener {
                    presenter.onPopupMenu()
                    binding.itemProfile.itemCrewState.root.isClickable = false
                    binding.itemProfile.itemCrewState.imageDropdown
                        .setImageResource(R.drawable.ic_arrow_up)
                }

                // Limits the popup list height to five items via a hidden method
                try {
                    val method: Method = this.javaClass.getDeclaredMethod(
                        "setListItemExpandMax",
                        Int::class.javaPrimitiveType
                    )
                    method.setAccessible(true)
                    method.invoke(this, 5)
                } catch (e: Exception) {
                    // Only the three reflection failures are caught and printed, so the popup
                    // keeps its default height when the hidden method cannot be called. Any other
                    // exception is rethrown.
                    when {
                        e is NoSuchMethodException
                                || e is InvocationTargetException
                                || e is IllegalAccessException -> e.printStackTrace()
                        else -> throw e
                    }
                }
            }
        }
    }

    /**
     * Moderation takes precedence over sending. Both false hides the label and clears its text.
     */
    override fun renderCarPhotoStatus(
        isOnModeration: Boolean,
        isSending: Boolean
    ) {
        val text = when {
            isOnModeration -> getString(R.string.on_moderation)
            isSending -> getString(R.string.sending)
            else -> ""
        }
        binding.itemCar.menuCar.photoStatus.textPhotoStatus.apply {
            isVisible = isOnModeration || isSending
            this.text = text
        }
    }

    /**
     * Disabling the status label also dims it to half alpha.
     */
    override fun renderCarPhotoStatusEnable(isEnabled: Boolean) {
        binding.itemCar.menuCar.photoStatus.textPhotoStatus.run {
            this.isEnabled = isEnabled
            alpha = if (isEnabled) 1f else 0.5f
        }
    }

    /**
     * The label is hidden for a blank code, but its text is still set from the format string.
     */
    override fun renderReferralCode(referralCode: String) {
        binding.itemProfile.textReferralCode.run {
            isGone = referralCode.isBlank()
            text = getString(R.string.menu_referral_code, referralCode)
        }
    }

    // The call row takes its enabled state from the menu list (MenuItemMore.CallToOperator).
    override fun renderCallEnabled(isEnabled: Boolean) = Unit

    /**
     * A false value does nothing, so it does not dismiss a snackbar that is already showing.
     */
    override fun renderDisabledMessage(isVisible: Boolean) {
        if (isVisible) {
            mainActivityRouter.showSnackBar(binding.root, text = getString(R.string.s_disconnected))
        }
    }

    override fun renderCarId(isVisible: Boolean) {
        binding.itemCar.menuCarId.root.isVisible = isVisible
    }

    /**
     * Disabling dims the car text and the change-photo link to half alpha and makes the car card
     * unclickable.
     */
    override fun renderCarPhotoEnable(isEnabled: Boolean) {
        binding.itemCar.menuCar.run {
            textCarInfo.isEnabled = isEnabled
            root.isClickable = isEnabled
            textChangePhoto.isEnabled = isEnabled
            textCarInfo.alpha = if (isEnabled) 1f else 0.5f
            textChangePhoto.alpha = if (isEnabled) 1f else 0.5f
        }
    }

    override fun renderCloseApplicationButton(isVisible: Boolean) {
        binding.itemExit.buttonExit.isVisible = isVisible
    }

    /**
     * Always formats with two decimals and a dot separator, whatever the device locale. For
     * example, 0.876f is shown as "0.88".
     */
    override fun renderPerformanceIndicator(isVisible: Boolean, performance: Float) {
        binding.itemStatInfo.run {
            cardPerformanceIndicator.isVisible = isVisible
            textPerformanceIndicator.text = String.format(Locale.ENGLISH, "%.2f", performance)
        }
    }

    /**
     * Shows the popup only when the presenter asks for it, after a row tap in renderCrewStates has
     * called onPopupMenu on the presenter.
     */
    override fun onPopupMenu(needPopup: Boolean) {
        if (needPopup) {
            crewStatePopupWindow?.show()
        }
    }

    /**
     * The "more" header is hidden when the list is empty.
     */
    override fun renderMenuMore(list: List<BaseListItem>) {
        binding.textMore.isVisible = list.isNotEmpty()
        adapter.submitList(list)
    }

    /**
     * Sets text, icon and click target on every call, in addition to the visibility.
     */
    override fun renderOrderHistItem(isVisible: Boolean) {
        binding.itemStatInfo.itemOrderHist.run {
            root.isVisible = isVisible
            textView.text = getString(R.string.menu_orders_hist)
            root.setThrottleClickListener {
                mainActivityRouter.showOrderHistoryList()
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_menu_order_history,
                0,
                R.drawable.ic_navigate_next,
                0
            )
        }
    }

    override fun renderCarAttributes(isVisible: Boolean) {
        binding.itemCar.run {
            itemCarAttributes.root.isVisible = isVisible
        }
    }

    override fun renderCarInfo(carInfo: String) {
        binding.itemCar.menuCar.textCarInfo.text = carInfo
    }

    /**
     * The car card is hidden only when all three flags are false. Each reservation row is shown
     * according to its own flag.
     */
    override fun renderCarItem(
        useCarReservation: Boolean,
        useCarReservationCalendar: Boolean,
        isCarInfoVisible: Boolean
    ) {
        binding.itemCar.run {
            root.isVisible =
                useCarReservation || useCarReservationCalendar || isCarInfoVisible

            menuCarReservation.run {
                root.isVisible = useCarReservation
                textView.text = getString(R.string.menu_car_reservation)
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_menu_car_reservation,
                    0,
                    R.drawable.ic_navigate_next,
                    0
                )
                root.setThrottleClickListener {
                    router.navigateToCarReservation(requireContext())
                    sendStatEvent(EventModel("on_reservation_open"))
                }
            }
            menuCalendarCarReservation.run {
                root.isVisible = useCarReservationCalendar
                textView.text = getString(R.string.car_reservation_calendar_title)
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_menu_calendar_car_reservation,
                    0,
                    R.drawable.ic_navigate_next,
                    0
                )
                root.setThrottleClickListener {
                    router.navigateToCarReservationCalendar(requireContext())
                    sendStatEvent(EventModel("on_reservation_calendar_open"))
                }
            }
        }
    }

    /**
     * The photo picker opens only when the car photo can be both seen and changed, from either the
     * card or the change-photo link, and only images are offered. Otherwise the card's click
     * handling is removed.
     */
    override fun renderCarChange(canSee: Boolean, canChange: Boolean) {
        if (canChange && canSee) {
            binding.itemCar.menuCar.root.setThrottleClickListener {
                pickCarMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
            binding.itemCar.menuCar.textChangePhoto.setThrottleClickListener {
                pickCarMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        } else {
            binding.itemCar.menuCar.root.run {
                setOnClickListener(null)
                isClickable = false
            }
        }
        binding.itemCar.menuCar.textChangePhoto.run {
            isVisible = canChange && canSee
        }
        binding.itemCar.menuCar.divider.run {
            isVisible = canChange && canSee
        }
        // A car photo that cannot be seen is replaced by the placeholder, whatever renderCarPhoto
        // loaded before.
        if (!canSee) {
            binding.itemCar.menuCar.imageCar.run {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_car_placeholder
                    )
                )
            }
        }
    }

    override fun renderOrderShiftsItem(isVisible: Boolean) {
        binding.itemShifts.root.isVisible = isVisible
        binding.itemShifts.menuShifts.run {
            textView.text = getString(R.string.s_shifts)
            textView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_menu_shift_history,
                0,
                R.drawable.ic_navigate_next,
                0
            )
            root.setThrottleClickListener {
                mainActivityRouter.showMyShift()
                sendStatEvent(EventModel("on_shifts_open"))
            }
        }
    }

    override fun renderDistribFiltersMenuVisibility(isVisible: Boolean) {
        binding.itemDistribFilters.root.isVisible = isVisible
    }

    /**
     * Sets the switch state and tints it: green when checked and default, orange when checked and
     * not default, red when unchecked.
     */
    override fun renderDistribSwitcher(
        checked: Boolean,
        isVisible: Boolean,
        isDefault: Boolean
    ) {
        binding.itemDistribFilters.run {
            switchFilter.isVisible = isVisible
            // The listener is detached before setting isChecked. Otherwise the programmatic change
            // would reach the presenter through onSwitchDistribFilter as if the user had tapped
            // the switch.
            switchFilter.setOnCheckedChangeListener(null)
            switchFilter.isChecked = checked
            switchFilter.setOnCheckedChangeListener { _, isChecked ->
                onSwitchDistribFilter(isChecked)
            }
            val thumbColor = if (checked) {
                if (isDefault) {
                    ContextCompat.getColor(requireContext(), R.color.green_main)
                } else {
                    ContextCompat.getColor(requireContext(), R.color.orange_main)
                }
            } else {
                ContextCompat.getColor(requireContext(), R.color.red_main)
            }

            val trackColor = if (checked) {
                if (isDefault) {
                    ContextCompat.getColor(requireContext(), R.color.green_pass_main)
                } else {
                    ContextCompat.getColor(requireContext(), R.color.c_translucent_yelloo)
                }
            } else {
                ContextCompat.getColor(requireContext(), R.color.c_translucent_low_red)
            }

            // A ColorStateList with one empty state set matches every state, so the tint stays the
            // same whether the switch is pressed, checked or disabled.
            switchFilter.thumbTintList =
                ColorStateList(arrayOf(IntArray(0)), intArrayOf(thumbColor))

            switchFilter.trackTintList =
                ColorStateList(arrayOf(IntArray(0)), intArrayOf(trackColor))
        }
    }

    /**
     * The list and its divider follow isVisible, the link row follows isMenuDistribVisible, and
     * the list is dimmed to half alpha when the switch is off.
     */
    override fun renderDistribFiltersVisibility(
        isVisible: Boolean,
        isSwitchChecked: Boolean,
        isMenuDistribVisible: Boolean,
    ) {
        binding.itemDistribFilters.run {
            recyclerOrderFilters.isVisible = isVisible
            divider.isVisible = isVisible
            textView.isVisible = isMenuDistribVisible
            recyclerOrderFilters.alpha = if (isSwitchChecked) 1f else 0.5f
        }
    }

    /**
     * The completion callback runs after the new list is applied and scrolls back to the first
     * row. The view is looked up by id through the activity, and the lookup is skipped when the
     * fragment has no activity.
     */
    override fun renderDistribFilters(list: List<BaseListItem>) {
        distribFilterAdapter.submitList(list) {
            activity?.findViewById<RecyclerView>(R.id.recycler_order_filters)
                ?.scrollToPosition(0)
        }
    }

    /**
     * Scrolls back to the top once the list is applied. The callback runs later, so it first
     * checks that the fragment is still attached.
     */
    override fun renderOrderFilters(list: List<BaseListItem>) {
        orderFilterAdapter.submitList(list) {
            if (activity != null) {
                binding.itemOrderFilters.recyclerOrderFilters.scrollToPosition(0)
            }
        }
    }

    override fun renderOrderFiltersVisibility(isVisible: Boolean) {
        binding.itemOrderFilters.root.isVisible = isVisible
    }

    /**
     * Showing progress hides the dropdown arrow. Hiding progress does not bring the arrow back.
     */
    override fun renderPopupMenuProgress(isVisible: Boolean) {
        LogUtils.debug("renderPopupMenuProgress " + isVisible)
        with(binding.itemProfile.itemCrewState) {
            progressBar.isVisible = isVisible
            if (isVisible) imageDropdown.isGone = true
        }
    }

    override fun sendShiftClickStat(isStart: Boolean) {
        if (isStart) {
            sendStatEvent(EventModel("on_start_shift_click"))
        } else {
            sendStatEvent(EventModel("on_stop_shift_click"))
        }
    }

    override fun showCallMessage() {
        mainActivityRouter.showSnackBar(
            binding.root,
            text = getString(R.string.s_calling_is_send)
        )
    }

    override fun showNotNeedPhotoInspectionMessage() {
        mainActivityRouter.showSnackBar(
            binding.root,
            text = getString(R.string.s_no_need_pass)
        )
    }

    /**
     * Also hides the progress bar that the start-shift tap showed.
     */
    override fun showDisconnectMessage() {
        binding.itemProfile.itemCrewState.progressBar.isVisible = false
        mainActivityRouter.showSnackBar(
            binding.root,
            text = getString(R.string.s_disconnected)
        )
    }

    /**
     * The popup is dismissed before the presenter handles the choice, so its dismiss listener also
     * calls presenter.onDismissMenu.
     */
    private fun onPopupItemClick(item: CrewStateItem) {
        crewStatePopupWindow?.dismiss()
        presenter.onPopupItemClick(item)
    }

    /**
     * Does nothing when the item has no distrib filter. Otherwise it opens the distrib editor with
     * a list item built from that filter, where invalid is the negation of the filter's valid
     * flag.
     */
    private fun onDistribItemEditClick(item: CrewStateItem) {
        item.crewState.distribFilter?.let { distribFilter ->
            mainActivityRouter.showDistrib(
                filterItem = OrderFilterDistrListItem(
                    id = distribFilter.id,
                    0,
                    name = distribFilter.name,
                    enabled = item.crewState.distribFilter.isActive,
                    filterType = distribFilter.filterType,
                    selected = distribFilter.contentParams,
                    remoteId = distribFilter.remoteId,
                    canEditSystemFilter = distribFilter.isCanEdit,
                    allEditableFiltersAreFilled = distribFilter.allEditableFiltersAreFilled,
                    invalid = distribFilter.valid.not()
                )
            )
        }
    }

    private fun onDistribListClick(item: CrewStateItem) {
        mainActivityRouter.showDistribs()
    }

    /**
     * Dispatches each "more" menu entry to navigation or to the presenter, and sends an analytics
     * event for some entries.
     */
    private fun onMenuItemClick(item: MenuViewItem) {
        when (item.type) {
            MenuItemMore.About -> {
                router.navigateToAboutApplication(requireContext())
                sendStatEvent(EventModel("on_about_open"))
            }

            is MenuItemMore.CallToOperator -> {
                presenter.onMenuCallClick()
            }

            MenuItemMore.Instruction -> {
                router.openLink(requireContext(), getString(R.string.instruction_url))
            }

            MenuItemMore.ReferralSystem -> {
                mainActivityRouter.showReferralSystem()
            }

            MenuItemMore.Reports -> {
                mainActivityRouter.showDriverReports()
            }

            MenuItemMore.Feedback -> {
                router.navigateToFeedBack(requireContext())
                sendStatEvent(EventModel("on_feedback_open"))
            }

            MenuItemMore.Navigation -> {
                mapNavigator.showNavigator(emptyList())
                sendStatEvent(EventModel("on_navigation_open"))
            }

            // From Android S on, Bluetooth connect and scan are runtime permissions. If either is
            // denied, both are requested and the screen opens from the launcher callback. On older
            // versions it opens directly.
            MenuItemMore.OnBoardComp -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) == PackageManager.PERMISSION_DENIED ||
                        ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.BLUETOOTH_SCAN
                        ) == PackageManager.PERMISSION_DENIED
                    ) {
                        bluetoothPermissionLauncher.launch(
                            arrayOf(
                                Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.BLUETOOTH_SCAN
                            )
                        )
                    } else {
                        router.navigateToOnBoardComp(requireContext())
                    }
                } else {
                    router.navigateToOnBoardComp(requireContext())
                }
            }

            MenuItemMore.ReturnHome -> {
                presenter.onMenuReturnHomeClick()
            }

            MenuItemMore.Settings -> {
                router.navigateToPreferencesMain(requireContext())
                sendStatEvent(EventModel("on_settings_open"))
            }

            MenuItemMore.PhotoInspection -> {
                presenter.onMenuPhotoInspectionClick()
            }
        }
    }

    override fun routeToCall(phone: String) {
        router.navigateToCall(requireContext(), phone)
    }

    override fun routeToPhotoInspection() {
        mainActivityRouter.showPhotoInspection(isShowWaitPlan = true)
    }

    /**
     * Starts the navigator with one finish point, named with the home label, at the presenter's
     * coordinates.
     */
    override fun routeToReturnHome(routePoint: RoutePoint) {
        val parcelable = RoutePointParcelable(
            0,
            type = RoutePointTypeParcelable.Finish,
            mapPoint = MapPointParcelable(
                getString(R.string.s_home_name),
                routePoint.latitude,
                routePoint.longitude
            )
        )
        mapNavigator.showNavigator(listOf(parcelable))
    }

    /**
     * Shown on childFragmentManager with the key that onCreate listens on. The confirmed text
     * reaches presenter.onEditCarId.
     */
    override fun showCarIdDialog(carId: String) {
        EditTextPreferenceCustom
            .newInstance(
                requestKey = "CAR_ID_REQUEST_CODE",
                title = getString(R.string.pref_id_car),
                text = carId,
                inputType = InputType.TYPE_CLASS_TEXT
            )
            .show(
                childFragmentManager,
                EditTextPreferenceCustom::class.simpleName
            )
    }

    override fun showWaybillsForStartShift() {
        mainActivityRouter.showWaybillsForStartShift()
    }

    override fun showSystemMessage(text: String) {
        mainActivityRouter.showSnackBar(binding.root, text = text)
    }

    override fun showMessageWaybillNotOpened() {
        mainActivityRouter.showMessageDialog(
            requestCode = "",
            title = getString(ru.zenrenix.www.core.R.string.waybill_not_opened),
            text = getString(ru.zenrenix.www.core.R.string.you_cant_start_shift_because_waybill_not_opened)
        )
        binding.itemProfile.itemCrewState.progressBar.isGone = true
    }

    /**
     * Blocked takes precedence over opened for both text and colour. isBlocked=true with
     * isOpened=true shows the blocked status in the blocked colour. The card itself follows only
     * useCashbox.
     */
    override fun renderCashboxStatus(
        useCashbox: Boolean,
        isBlocked: Boolean,
        isOpened: Boolean
    ) {
        binding.itemStatInfo.cardCashbox.isVisible = useCashbox

        LogUtils.debug("renderCashboxStatus " + isOpened)
        binding.itemStatInfo.textCashboxStatus.text = when {
            isBlocked -> getString(R.string.cashbox_status_is_blocked)
            isOpened -> getString(R.string.cashbox_status_is_opened)
            else -> getString(R.string.cashbox_status_is_closed)
        }
        binding.itemStatInfo.textCashboxStatus.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                when {
                    isBlocked -> R.color.uikit_cashbox_is_blocked
                    isOpened -> R.color.uikit_primary
                    else -> R.color.uikit_cashbox_is_closed
                }
            )
        )
    }

    /**
     * Sets the alpha of both the state icon and the row layout, which together make the crew-state
     * row look dimmed or active.
     */
    private fun applyOnOrderBackgroundAlpha(value: Float) {
        binding.itemProfile.itemCrewState.run {
            imageCrewState.alpha = value
            layoutCrewItem.alpha = value
        }
    }

    /**
     * A valid distrib goes to the presenter. An invalid one opens a dialog on the activity's
     * fragment manager, with every exclamation mark removed from the title text.
     */
    private fun onOrderDistribItemClick(item: DistribFilterItem) {
        if (item.valid) {
            presenter.onOrderDistribItemClick(item)
        } else {
            router.navigateToMessageDialog(
                requestCode = "OPEN_ORDER_DISTRIBS_REQUEST_CODE",
                title = getString(R.string.attention).replace("!", ""),
                text = getString(R.string.filter_list_item_invalid_menu_click),
                positiveButtonText = getString(R.string.btn_go),
                negativeButtonText = getString(R.string.close),
                fragmentManager = requireActivity().supportFragmentManager,
                theme = R.style.OpenFiltersUiKitAlertDialog
            )
        }
    }

    /**
     * Same validity check as onOrderDistribItemClick, but for order filters and with its own
     * request code.
     */
    private fun onOrderFilterItemClick(item: OrderFilterItem) {
        if (item.valid) {
            presenter.onOrderFilterItemClick(item)
        } else {
            router.navigateToMessageDialog(
                requestCode = "OPEN_ORDER_FILTERS_REQUEST_CODE",
                title = getString(R.string.attention).replace("!", ""),
                text = getString(R.string.filter_list_item_invalid_menu_click),
                positiveButtonText = getString(R.string.btn_go),
                negativeButtonText = getString(R.string.close),
                fragmentManager = requireActivity().supportFragmentManager,
                theme = R.style.OpenFiltersUiKitAlertDialog
            )
        }
    }

    private fun onSwitchDistribFilter(isChecked: Boolean) {
        presenter.onSwitchDistribFilter(isChecked)
    }

    private fun showOrderFilters() {
        mainActivityRouter.showOrderFilters()
    }

    private fun showOrderDistribs() {
        mainActivityRouter.showDistribs()
    }
}
