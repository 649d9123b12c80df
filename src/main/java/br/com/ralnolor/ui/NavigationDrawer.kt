/*
 * Builds the MaterialDrawer side menu for MainActivity: a fixed list of items identified by R.id
 * values, and an account header with one profile per vehicle. Callers must run setupDrawerItems
 * before bindVehicles or getHeaderView. That is because headerView is a lateinit that is only
 * created at the end of setupDrawerItems, and using it earlier throws. The two click callbacks
 * passed to the constructor are attached to the slider and to the header. The saved Bundle
 * restores the state of both. bindVehicles sets the header background from the first vehicle and
 * rebuilds the profile list, tagging each profile with its Vehicle.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import br.com.ralnolor.R
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.ui.helpers.UiUtils
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.mikepenz.materialdrawer.model.interfaces.nameRes

class NavigationDrawer(private val mainActivity: MainActivity,
                       private val savedInstanceState: Bundle?,
                       private val onDrawerItemClickListener: (View?, IDrawerItem<*>, Int) -> Boolean,
                       private val onHeaderProfileClickListener: (View?, IProfile, Boolean) -> Boolean) {

    /**
     * Looked up at construction, so MainActivity's content view containing R.id.slider must
     * already be set. getSlider repeats the lookup instead of returning this field.
     */
    private val slider: MaterialDrawerSliderView = mainActivity.findViewById(R.id.slider)
    private lateinit var headerView: AccountHeaderView

    private fun setIdentifier(item: PrimaryDrawerItem, identifier: Int) {
        // Drawer identifiers are the R.id integers widened to Long, so a click handler can compare
        // an item's identifier with the same R.id constant.
        item.identifier = identifier.toLong()
    }

    private fun styleItem(item: PrimaryDrawerItem, iconRes: Int) {
        item.icon = ImageHolder(iconRes)
        item.isIconTinted = true
    }

    private fun setupHeader() {
        // Profile taps in the header go to onHeaderProfileClickListener. Only the active profile's
        // image is shown, and the header state is restored from the same Bundle as the slider.
        headerView = AccountHeaderView(mainActivity).apply {
            apply {
                headerBackground = ImageHolder(R.drawable.img_default_car)
                onlyMainProfileImageVisible = true
                onAccountHeaderListener = onHeaderProfileClickListener
                withSavedInstance(savedInstanceState)
            }
        }
        headerView.attachToSliderView(slider)
    }

    fun bindVehicles(vehicleList: List<Vehicle>) {
        val resources = mainActivity.resources
        // The list must not be empty, because the first vehicle alone decides the header
        // background.
        val vehicle = vehicleList[0]
        val type = vehicle.type
        val backgroundImage = headerView.accountHeaderBackground
        // The vehicle type indexes this array; for example, type 2 takes its third entry, and
        // img_default_car is used when that entry holds no resource. It is only read when the
        // vehicle has no picture URI.
        val backdropArray = mainActivity.resources.obtainTypedArray(R.array.vehicle_backdrops)
        vehicle.pictureAsUri?.let { uri ->
            UiUtils.loadImageUri(mainActivity, uri, backgroundImage)
        } ?: UiUtils.loadImageResource(mainActivity, backdropArray.getResourceId(type, R.drawable.img_default_car), backgroundImage)

        // TypedArrays must be recycled after use; the logos array below is obtained and recycled
        // once per vehicle for the same reason.
        backdropArray.recycle()

        // Each emission of the vehicle list replaces the profiles shown.
        headerView.clear()
        vehicleList.forEach {
            val name = if (it.nickname.isNullOrEmpty()) {
                it.model // If the vehicle does not have a nickname, set its model to be displayed
            } else it.nickname // Otherwise, set its nickname

            // manufacturer indexes both manufacturer_names and manufacturer_logos, so the two
            // arrays must stay aligned. For example, manufacturer 3 takes the fourth name and the
            // fourth logo.
            val manufacturerName = resources.getStringArray(R.array.manufacturer_names)[it.manufacturer]
            val logosArray = resources.obtainTypedArray(R.array.manufacturer_logos)
            // Falls back to -1 when that logo entry holds no resource.
            val resourceId = logosArray.getResourceId(it.manufacturer, -1)
            val manufacturerLogo = ContextCompat.getDrawable(mainActivity, resourceId)
            logosArray.recycle()

            val profile = ProfileDrawerItem().apply {
                icon = ImageHolder(UiUtils.createPaddedBackgroundDrawable(mainActivity, manufacturerLogo))
                description = StringHolder(manufacturerName)
                this.name = StringHolder(name)
                isNameShown = true
                // Carries the Vehicle itself, so the header click listener can get it back from
                // the IProfile it receives.
                tag = it
            }

            headerView.addProfiles(profile)
        }
    }

    fun getHeaderView() = headerView

    fun getSlider(): MaterialDrawerSliderView = mainActivity.findViewById(R.id.slider)

    /**
     * Premium and contact are not selectable, so tapping them leaves the current highlight in
     * place. Timeline starts selected as the default screen.
     */
    fun setupDrawerItems() {
        val itemAdapter = slider.itemAdapter
        val premiumVersion = PrimaryDrawerItem()
        setIdentifier(premiumVersion, R.id.premium_version)
        premiumVersion.nameRes = R.string.title_premium_version
        styleItem(premiumVersion, R.drawable.ic_diamond_stone_black_24dp)
        premiumVersion.isSelectable = false

        val drivers = PrimaryDrawerItem()
        setIdentifier(drivers, R.id.drivers)
        drivers.nameRes = R.string.title_drivers
        styleItem(drivers, R.drawable.ic_account_multiple_plus_black_24dp)

        val timeline = PrimaryDrawerItem()
        setIdentifier(timeline, R.id.timeline)
        timeline.nameRes = R.string.title_timeline
        styleItem(timeline, R.drawable.ic_history_black_24dp)
        timeline.isSelected = true

        val refuelings = PrimaryDrawerItem()
        setIdentifier(refuelings, R.id.refuelings)
        refuelings.nameRes = R.string.title_refueling
        styleItem(refuelings, R.drawable.ic_gas_station_black_24dp)

        val reports = PrimaryDrawerItem()
        setIdentifier(reports, R.id.reports)
        reports.nameRes = R.string.title_reports
        styleItem(reports, R.drawable.ic_finance_black_24dp)

        val whereToRefuel = PrimaryDrawerItem()
        setIdentifier(whereToRefuel, R.id.where_to_refuel)
        whereToRefuel.nameRes = R.string.title_where_refuel
        styleItem(whereToRefuel, R.drawable.ic_gas_price_black_24dp)

        val myPlaces = PrimaryDrawerItem()
        setIdentifier(myPlaces, R.id.my_places)
        myPlaces.nameRes = R.string.title_my_places
        styleItem(myPlaces, R.drawable.ic_map_marker_multiple_black_24dp)

        val flexCalculator = PrimaryDrawerItem()
        setIdentifier(flexCalculator, R.id.flex_calculator)
        flexCalculator.nameRes = R.string.title_flex_calculator
        styleItem(flexCalculator, R.drawable.ic_calculator_black_24dp)

        val settings = PrimaryDrawerItem()
        setIdentifier(settings, R.id.settings)
        settings.nameRes = R.string.title_settings
        styleItem(settings, R.drawable.ic_settings_black_24dp)

        val translation = PrimaryDrawerItem()
        setIdentifier(translation, R.id.translation)
        translation.nameRes = R.string.title_translation
        styleItem(translation, R.drawable.ic_translate_black_24dp)

        val logout = PrimaryDrawerItem()
        setIdentifier(logout, R.id.logout)
        logout.nameRes = R.string.title_logout
        styleItem(logout, R.drawable.ic_logout_black_24dp)

        val contact = PrimaryDrawerItem()
        setIdentifier(contact, R.id.contact)
        contact.nameRes = R.string.title_contact
        styleItem(contact, R.drawable.ic_email_outline_black_24dp)
        contact.isSelectable = false

        val about = PrimaryDrawerItem()
        setIdentifier(about, R.id.about)
        about.nameRes = R.string.title_about
        styleItem(about, R.drawable.ic_information_black_24dp)

        // The argument order is the on-screen order, and the dividers split the menu into groups.
        itemAdapter.add(
            premiumVersion,
            drivers,
            DividerDrawerItem(),
            timeline,
            refuelings,
            reports,
            DividerDrawerItem(),
            whereToRefuel,
            myPlaces,
            DividerDrawerItem(),
            flexCalculator,
            DividerDrawerItem(),
            settings,
            translation,
            DividerDrawerItem(),
            logout,
            DividerDrawerItem(),
            contact,
            about
        )

        // Saved state is applied once the items are in the adapter. The click listener is attached
        // before the header is built.
        slider.setSavedInstance(savedInstanceState)
        slider.onDrawerItemClickListener = onDrawerItemClickListener
        // Runs last and is the only place headerView is assigned, which is why bindVehicles must
        // come after this method.
        setupHeader()
    }
}
