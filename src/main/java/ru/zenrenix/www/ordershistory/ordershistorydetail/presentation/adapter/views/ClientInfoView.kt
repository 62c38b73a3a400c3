/*
 * Builds a vertical stack of name, rating, call button and chat button in code, with no layout
 * file. The setters only store values or lambdas, and updateSelf reads them all and pushes text,
 * visibility and click listeners onto the children. So updateSelf must come after setCommonInfo,
 * and again after any later setter, before the screen shows the change.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import java.text.DecimalFormat
import ru.zenrenix.www.core.domain.order.OrderAccessType
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon

/**
 * The client of a past order: name, rating, and the call and chat buttons. The call is offered
 * while the order's connect timeout (hours after the finish) lasts. Set everything, then updateSelf.
 */
class ClientInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val name = TextView(context)
    private val rating = TextView(context)
    private val callButton = Button(context).apply { setText(R.string.s_call_driver) }
    private val chatButton = Button(context).apply { setText(R.string.orders_history_detail_chat) }

    private lateinit var commonInfo: OrdersHistoryDetailCommon
    private var callClickHandler: (OrdersHistoryDetailCommon) -> Unit = {}
    private var chatClickHandler: (OrdersHistoryDetailCommon) -> Unit = {}
    private var ratingFormatter = DecimalFormat("###.##")
    /**
     * Returns epoch milliseconds by default, and updateSelf divides the value by 1000 before
     * comparing it with finishTime.
     */
    private var currentDay: () -> Long = { System.currentTimeMillis() }
    private var showChatBtn = false
    private var showRating = false
    /**
     * Read on each updateSelf. A null result never hides the name.
     */
    private var orderSettings: () -> OrderSettings? = { null }

    init {
        orientation = VERTICAL
        addView(name)
        addView(rating)
        addView(callButton)
        addView(chatButton)
    }

    fun setCommonInfo(commonInfo: OrdersHistoryDetailCommon) {
        this.commonInfo = commonInfo
    }

    fun setCallClickHandler(handler: (OrdersHistoryDetailCommon) -> Unit) {
        callClickHandler = handler
    }

    fun setChatClickHandler(handler: (OrdersHistoryDetailCommon) -> Unit) {
        chatClickHandler = handler
    }

    fun setRatingFormatter(formatter: DecimalFormat) {
        ratingFormatter = formatter
    }

    fun setCurrentDay(currentDay: () -> Long) {
        this.currentDay = currentDay
    }

    fun setShowChatBtn(show: Boolean) {
        showChatBtn = show
    }

    fun setShowRating(show: Boolean) {
        showRating = show
    }

    fun setOrderSettings(orderSettings: () -> OrderSettings?) {
        this.orderSettings = orderSettings
    }

    fun updateSelf() {
        // Falls back to counterName when customer is null or empty, and to an empty string when
        // both are missing.
        val clientName = commonInfo.customer?.takeIf { it.isNotEmpty() } ?: commonInfo.counterName.orEmpty()
        name.text = clientName
        // Hidden when the name is empty, or when the settings deny name access. Missing settings
        // (null) compare unequal to DISABLED, so the name stays visible.
        name.isVisible = clientName.isNotEmpty() && orderSettings()?.customerNameAccess != OrderAccessType.DISABLED

        rating.isVisible = showRating
        // With a null rating the text keeps whatever it held before. With "###.##", 4.567 gives
        // "4.57" and 4.0 gives "4".
        commonInfo.clientRating?.let {
            rating.text = context.getString(R.string.orders_history_detail_client_rating, ratingFormatter.format(it))
        }

        // Example: now is 10 000 s, finishTime is 6 400 s and the timeout is 2, so 3 600 < 7 200
        // and the button shows. From 7 200 s after the finish on, it is hidden. A timeout of 0
        // hides it for any order finished by now.
        val secondsSinceFinish = currentDay() / 1000 - commonInfo.finishTime
        callButton.isVisible = secondsSinceFinish < commonInfo.connectToClientTimeout * 3600L
        // The listener reads commonInfo and the handler when clicked, so a later setter takes
        // effect on click even without updateSelf.
        callButton.setOnClickListener { callClickHandler(commonInfo) }

        chatButton.isVisible = showChatBtn
        chatButton.setOnClickListener { chatClickHandler(commonInfo) }
    }
}
