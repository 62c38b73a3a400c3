/*
 * Shows one conversation and forwards user actions to ChatPresenter, which calls back the ChatView
 * render methods to update the toolbar, message list, select bar and input. Message rows go
 * through a multi-type adapter whose click callbacks reach the presenter. While the screen is
 * resumed, a receiver registered on the application context at priority 1 can abort chat
 * notification broadcasts for the open opponent. The back callback is enabled only in select mode,
 * and the template screen returns its text through a fragment result under a shared request key.
 */
package ru.zenrenix.www.chat.chatlist.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.chat.R
import ru.zenrenix.www.chat.chatlist.domain.ChatOpponent
import ru.zenrenix.www.chat.chatlist.domain.ChatState
import ru.zenrenix.www.chat.chatlist.presentation.adapter.ChatIncomingMessageViewHolderCreator
import ru.zenrenix.www.chat.chatlist.presentation.adapter.ChatMessageDateViewHolderCreator
import ru.zenrenix.www.chat.chatlist.presentation.adapter.ChatOutComingMessageViewHolderCreator
import ru.zenrenix.www.chat.databinding.FragmentChatBinding
import ru.zenrenix.www.chat.templatemessages.presentation.TemplateMessagesFragment
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.TMDApplication
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.notification.chat.NotificationChatMessage
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent

/**
 * Переписка с одним собеседником: диспетчером, всеми водителями, водителем или клиентом заказа.
 */
@AndroidEntryPoint(BaseFragment::class)
class ChatFragment :
    Hilt_ChatFragment<FragmentChatBinding, ChatState, ChatParcelableState, ChatPresenter>(),
    ChatView {

    companion object {
        /**
         * Passed to showTemplateMessages and listened for in onCreate; the two must match or the
         * chosen template never reaches the input.
         */
        private const val TEMPLATE_REQUEST_CODE = "CHAT_TEMPLATE_REQUEST_CODE"
    }

    @Inject
    lateinit var application: TMDApplication

    /**
     * Read from the fragment arguments by ChatPresentationModule and compared with the opponent of
     * each notification broadcast.
     */
    @Inject
    lateinit var chatOpponent: ParcelableChatOpponent

    /**
     * Click callbacks read presenter only when invoked and pass the row item, which the presenter
     * maps back to a message by id and row type.
     */
    private val listAdapter = MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
        registerViewHolderCreators(
            ChatMessageDateViewHolderCreator(),
            ChatIncomingMessageViewHolderCreator({ presenter.onMessageClick(it) }, { presenter.onMessageLongClick(it) }),
            ChatOutComingMessageViewHolderCreator({ presenter.onMessageClick(it) }, { presenter.onMessageLongClick(it) })
        )
    }

    /**
     * Пока открыта переписка, уведомление о сообщении этого же собеседника не показывается:
     * приёмник стоит в очереди раньше уведомляющего и прерывает рассылку.
     */
    private val chatNotificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The message sits inside a nested bundle; its class loader is set so
            // NotificationChatMessage can be unparcelled, and if either part is missing the
            // receiver returns and the broadcast continues.
            val message = intent.extras?.getBundle("BROADCAST_CHAT_ARGUMENTbundle")?.let {
                it.classLoader = NotificationChatMessage::class.java.classLoader
                it.getParcelable<NotificationChatMessage>("BROADCAST_CHAT_ARGUMENT")
            } ?: return
            // Compared with ==, so the outcome rests on ParcelableChatOpponent equality; a
            // different opponent leaves the broadcast running for lower-priority receivers.
            if (message.opponent.toParcelableChatOpponent() == chatOpponent) abortBroadcast()
        }
    }

    /**
     * Created disabled; renderSelectMode turns it on only in select mode, so at other times back
     * press goes to the next handler.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            presenter.onBackPressed()
        }
    }

    override fun inflateBinding(container: ViewGroup?): FragmentChatBinding =
        FragmentChatBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        setFragmentResultListener(TEMPLATE_REQUEST_CODE) { _, bundle ->
            bundle.getString(TemplateMessagesFragment.RESULT_TEMPLATE_TEXT)?.let { text ->
                binding.editTextMessage.setText(text)
                binding.editTextMessage.setSelection(text.length)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // This path calls the router directly and skips presenter.onBackPressed, so it leaves the
        // screen even in select mode.
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.recyclerMessages.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.recyclerMessages.adapter = listAdapter
        binding.buttonSend.setOnClickListener { presenter.onSendClick(binding.editTextMessage.text.toString()) }
        binding.buttonTemplates.setOnClickListener { mainActivityRouter.showTemplateMessages(TEMPLATE_REQUEST_CODE) }
        binding.buttonCancelSelect.setOnClickListener { presenter.onCancelSelectClick() }
        binding.buttonDelete.setOnClickListener { presenter.onDeleteClick() }
    }

    override fun onResume() {
        super.onResume()
        // Priority 1 places this receiver ahead of receivers with lower priority, such as those
        // left at the default 0, in an ordered broadcast, so it can abort first.
        val intentFilter = IntentFilter("BROADCAST_CHAT_ACTION").apply { priority = 1 }
        // Android 13 and later accept an export flag; not exported keeps other apps from
        // delivering this action here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (application as Context).registerReceiver(chatNotificationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            (application as Context).registerReceiver(chatNotificationReceiver, intentFilter)
        }
    }

    /**
     * Unregistered on every pause, pairing the registration in onResume; while paused,
     * notifications for this opponent are not suppressed.
     */
    override fun onPause() {
        (application as Context).unregisterReceiver(chatNotificationReceiver)
        super.onPause()
    }

    override fun renderTitle(opponent: ChatOpponent) {
        binding.toolbar.title = when (opponent) {
            is ChatOpponent.Operator -> getString(R.string.chat_title_operator)
            is ChatOpponent.Drivers -> getString(R.string.chat_title_drivers)
            is ChatOpponent.Driver -> opponent.name
            is ChatOpponent.Client -> opponent.name
        }
    }

    override fun renderMessages(items: List<BaseListItem>) {
        // Counted before submitList while itemCount is still the old size: e.g. 10 rows replaced
        // by 12 scrolls to index 11, while a same-size or shorter list keeps the scroll position.
        val isNewMessage = items.size > listAdapter.itemCount
        listAdapter.submitList(items) {
            // The callback runs once the list is applied, which can be later than this call; the
            // view check avoids touching binding after the view is gone.
            if (isNewMessage && items.isNotEmpty() && view != null) binding.recyclerMessages.scrollToPosition(items.lastIndex)
        }
    }

    override fun renderSelectMode(isSelectMode: Boolean, selectCount: Int, isDeleteVisible: Boolean) {
        // Back press cancels selection only while select mode is on; the delete button has its own
        // flag and the count text is formatted from selectCount.
        backPressedCallback.isEnabled = isSelectMode
        binding.layoutSelect.visibility = if (isSelectMode) View.VISIBLE else View.GONE
        binding.buttonDelete.visibility = if (isDeleteVisible) View.VISIBLE else View.GONE
        binding.textSelectCount.text = getString(R.string.chat_select_count, selectCount)
    }

    override fun renderSendEnabled(isSendEnabled: Boolean) {
        // Input, send and template buttons switch together, so no template can be inserted while
        // sending is off.
        binding.buttonSend.isEnabled = isSendEnabled
        binding.editTextMessage.isEnabled = isSendEnabled
        binding.buttonTemplates.isEnabled = isSendEnabled
    }

    override fun clearInput() {
        binding.editTextMessage.text.clear()
    }
}
