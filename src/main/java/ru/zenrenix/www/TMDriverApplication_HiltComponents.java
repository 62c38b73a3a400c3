/*
 * Builds the dependency-injection graph for the driver app as a Dagger component tree that Hilt
 * drives at run time. A singleton root sits at the top, with children for retained activity state
 * and for services; activities and view models sit beneath the retained level, and fragments,
 * views and fragment-hosted views are at the bottom. Each component names the modules it owns and
 * implements injector and entry-point interfaces that form its callable surface. Child links come
 * only from small builder modules installed in the parent, whose @Binds methods expose each child
 * builder under Hilt's builder type. A binding is visible in the component that installs its
 * module and in all of its descendants.
 */
package ru.zenrenix.www;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import ru.zenrenix.report.ReportModule;
import ru.zenrenix.report.driverdetailreport.domain.DriverDetailReportDomainModule;
import ru.zenrenix.report.driverdetailreport.presentation.DriverDetailPresentationModule;
import ru.zenrenix.report.driverdetailreport.presentation.DriverDetailReportFragment_GeneratedInjector;
import ru.zenrenix.report.driverreports.domain.DriverReportsDomainModule;
import ru.zenrenix.report.driverreports.presentation.DriverReportsFragment_GeneratedInjector;
import ru.zenrenix.www.aboutapplication.data.AboutApplicationDataModule;
import ru.zenrenix.www.aboutapplication.domain.AboutApplicationModule;
import ru.zenrenix.www.aboutapplication.presentation.AboutApplicationActivity_GeneratedInjector;
import ru.zenrenix.www.account.addbankcard.data.HiltWrapper_AddBankCardDataModule;
import ru.zenrenix.www.account.addbankcard.domain.HiltWrapper_AddBankCardDomainModule;
import ru.zenrenix.www.account.addbankcard.presentation.AddBankCardAgreementFragment_GeneratedInjector;
import ru.zenrenix.www.account.addbankcard.presentation.AddBankCardFragment_GeneratedInjector;
import ru.zenrenix.www.account.addbankcard.presentation.AddBankCardWebConfirmationFragment_GeneratedInjector;
import ru.zenrenix.www.account.addbankcard.presentation.HiltWrapper_AddBankCardPresentationModule;
import ru.zenrenix.www.account.balance.data.HiltWrapper_BalanceDataModule;
import ru.zenrenix.www.account.balance.domain.HiltWrapper_BalanceDomainModule;
import ru.zenrenix.www.account.balance.presentation.BalanceFragment_GeneratedInjector;
import ru.zenrenix.www.account.core.data.HiltWrapper_AccountDataModule;
import ru.zenrenix.www.account.lifepayreplenish.data.HiltWrapper_LifePayReplenishDataModule;
import ru.zenrenix.www.account.lifepayreplenish.domain.HiltWrapper_LifePayReplenishDomainModule;
import ru.zenrenix.www.account.lifepayreplenish.presentation.HiltWrapper_LifePayReplenishPresentationModule;
import ru.zenrenix.www.account.lifepayreplenish.presentation.LifePayReplenishFragment_GeneratedInjector;
import ru.zenrenix.www.account.operations.data.HiltWrapper_OperationsDataModule;
import ru.zenrenix.www.account.operations.domain.HiltWrapper_OperationsDomainModule;
import ru.zenrenix.www.account.operations.presentation.HiltWrapper_OperationsPresentationModule;
import ru.zenrenix.www.account.operations.presentation.OperationsFilterBottomSheetDialog_GeneratedInjector;
import ru.zenrenix.www.account.operations.presentation.OperationsFragment_GeneratedInjector;
import ru.zenrenix.www.account.paymentmethod.data.HiltWrapper_PaymentMethodDataModule;
import ru.zenrenix.www.account.paymentmethod.domain.HiltWrapper_PaymentMethodDomainModule;
import ru.zenrenix.www.account.paymentmethod.presentation.PaymentMethodFragment_GeneratedInjector;
import ru.zenrenix.www.account.replenish.data.HiltWrapper_ReplenishDataModule;
import ru.zenrenix.www.account.replenish.domain.HiltWrapper_ReplenishDomainModule;
import ru.zenrenix.www.account.replenish.presentation.HiltWrapper_ReplenishPresentationModule;
import ru.zenrenix.www.account.replenish.presentation.ReplenishFragment_GeneratedInjector;
import ru.zenrenix.www.account.replenish.presentation.ReplenishWebConfirmationFragment_GeneratedInjector;
import ru.zenrenix.www.account.safedeal.data.HiltWrapper_SafeDealDataModule;
import ru.zenrenix.www.account.safedeal.domain.HiltWrapper_SafeDealDomainModule;
import ru.zenrenix.www.account.safedeal.presentation.SafeDealFragment_GeneratedInjector;
import ru.zenrenix.www.account.terminalaccount.data.HiltWrapper_TerminalAccountDataModule;
import ru.zenrenix.www.account.terminalaccount.domain.HiltWrapper_TerminalAccountDomainModule;
import ru.zenrenix.www.account.terminalaccount.presentation.TerminalAccountFragment_GeneratedInjector;
import ru.zenrenix.www.account.withdrawal.data.HiltWrapper_WithdrawalDataModule;
import ru.zenrenix.www.account.withdrawal.domain.HiltWrapper_WithdrawalDomainModule;
import ru.zenrenix.www.account.withdrawal.presentation.HiltWrapper_WithdrawalPresentationModule;
import ru.zenrenix.www.account.withdrawal.presentation.WithdrawalFragment_GeneratedInjector;
import ru.zenrenix.www.activepoll.data.ActivePollDataModule;
import ru.zenrenix.www.activepoll.domain.ActivePollModule;
import ru.zenrenix.www.activepoll.presentation.ActivePollActivity_GeneratedInjector;
import ru.zenrenix.www.activepoll.presentation.ActivePollPresentationModule;
import ru.zenrenix.www.alarmfromdrivers.AlarmFromDriversFragment_GeneratedInjector;
import ru.zenrenix.www.authorization.AuthErrorFragment_GeneratedInjector;
import ru.zenrenix.www.authorization.AuthQuestFragment_GeneratedInjector;
import ru.zenrenix.www.authorization.AuthResultFragment_GeneratedInjector;
import ru.zenrenix.www.authorization.AuthorizationModule;
import ru.zenrenix.www.authorization.authconnectsettings.data.AuthSettingsRepositoryModule;
import ru.zenrenix.www.authorization.authconnectsettings.domain.AuthSettingsModule;
import ru.zenrenix.www.authorization.authconnectsettings.presentation.AuthSettingsFragment_GeneratedInjector;
import ru.zenrenix.www.authorization.authconnectsettings.presentation.AuthSettingsPresentationModule;
import ru.zenrenix.www.authorization.authlogin.data.AuthLoginRepositoryModule;
import ru.zenrenix.www.authorization.authlogin.domain.AuthLoginModule;
import ru.zenrenix.www.authorization.authlogin.presentation.AuthLoginFragment_GeneratedInjector;
import ru.zenrenix.www.authorization.authlogin.presentation.AuthLoginPresentationModule;
import ru.zenrenix.www.authorization.authmain.data.AuthMainRepositoryModule;
import ru.zenrenix.www.authorization.authmain.domain.AuthMainModule;
import ru.zenrenix.www.authorization.authmain.presentation.AuthMainActivity_GeneratedInjector;
import ru.zenrenix.www.authorization.authsms.data.AuthSmsRepositoryModule;
import ru.zenrenix.www.authorization.authsms.domain.AuthSmsModule;
import ru.zenrenix.www.authorization.authsms.presentation.AuthSmsFragment_GeneratedInjector;
import ru.zenrenix.www.authorization.authsms.presentation.AuthSmsPresentationModule;
import ru.zenrenix.www.authorization.core.data.AuthMainSourceModule;
import ru.zenrenix.www.bill.orderbilldetail.data.OrderBillDetailDataModule;
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDomainModule;
import ru.zenrenix.www.bill.orderbilldetail.presentation.OrderBillDetailFragment_GeneratedInjector;
import ru.zenrenix.www.bill.orderbilldetail.presentation.OrderBillDetailPresentationModule;
import ru.zenrenix.www.blockingactivity.BlockingActivity_GeneratedInjector;
import ru.zenrenix.www.blockingfragment.BlockingFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidatecar.data.CandidateCarRepositoryModule;
import ru.zenrenix.www.candidate.candidatecar.domain.CandidateCarModule;
import ru.zenrenix.www.candidate.candidatecar.presentation.CandidateCarFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidatecarattribute.data.CarAttributesDataModule;
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributesModule;
import ru.zenrenix.www.candidate.candidatecarattribute.presentation.CarAttributesFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidatecarattribute.presentation.CarAttributesPresentationModule;
import ru.zenrenix.www.candidate.candidatecondition.data.CandidateConditionRepositoryModule;
import ru.zenrenix.www.candidate.candidatecondition.domain.CandidateConditionModule;
import ru.zenrenix.www.candidate.candidatecondition.presentation.CandidateConditionFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidatedriverattribute.data.DriverAttributesDataModule;
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributesModule;
import ru.zenrenix.www.candidate.candidatedriverattribute.presentation.DriverAttributesFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidatedriverattribute.presentation.DriverAttributesPresentationModule;
import ru.zenrenix.www.candidate.candidatedriverlicense.data.CandidateDriverLicenseRepositoryModule;
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.CandidateDriverLicenseModule;
import ru.zenrenix.www.candidate.candidatedriverlicense.presentation.CandidateDriverLicenseFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidatedriverlicense.presentation.CandidateDriverLicensePresentationModule;
import ru.zenrenix.www.candidate.candidatemain.data.CandidateMainRepositoryModule;
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateMainModule;
import ru.zenrenix.www.candidate.candidatemain.presentation.CandidateMainActivity_GeneratedInjector;
import ru.zenrenix.www.candidate.candidatepartner.data.CandidatePartnerDataModule;
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartnerDomainModule;
import ru.zenrenix.www.candidate.candidatepartner.presentation.CandidatePartnerFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidatepassport.data.CandidatePassportRepositoryModule;
import ru.zenrenix.www.candidate.candidatepassport.domain.CandidatePassportModule;
import ru.zenrenix.www.candidate.candidatepassport.presentation.CandidatePassportFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidatepassport.presentation.CandidatePassportPresentationModule;
import ru.zenrenix.www.candidate.candidatepersonaldata.data.CandidatePersonalDataRepositoryModule;
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.CandidatePersonalDataModule;
import ru.zenrenix.www.candidate.candidatepersonaldata.presentation.CandidatePersonalDataFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidatepersonaldata.presentation.CandidatePersonalDataPresentationModule;
import ru.zenrenix.www.candidate.candidatephoto.data.CandidatePhotoDataModule;
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoModule;
import ru.zenrenix.www.candidate.candidatephoto.presentation.CandidatePhotoFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidatereferralcode.data.CandidateReferralCodeRepositoryModule;
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralCodeModule;
import ru.zenrenix.www.candidate.candidatereferralcode.presentation.CandidateReferralCodeFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidateworksheet.data.CandidateWorksheetRepositoryModule;
import ru.zenrenix.www.candidate.candidateworksheet.domain.CandidateWorksheetModule;
import ru.zenrenix.www.candidate.candidateworksheet.presentation.CandidateWorksheetFragment_GeneratedInjector;
import ru.zenrenix.www.candidate.candidateworksheet.presentation.CandidateWorksheetPresentationModule;
import ru.zenrenix.www.carattribute.presentation.CarAttributesActivity_GeneratedInjector;
import ru.zenrenix.www.carreservation.reservationcalendar.data.ReservationCalendarDataModule;
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarDomainModule;
import ru.zenrenix.www.carreservation.reservationcalendar.presentation.ReservationCalendarActivity_GeneratedInjector;
import ru.zenrenix.www.cashbox.CashBoxModule;
import ru.zenrenix.www.cashbox.cashboxchange.domain.HiltWrapper_CashboxChangeDomainModule;
import ru.zenrenix.www.cashbox.cashboxchange.presentation.CashboxChangeFragment_GeneratedInjector;
import ru.zenrenix.www.cashbox.cashboxcontrol.domain.HiltWrapper_CashboxControlDomainModule;
import ru.zenrenix.www.cashbox.cashboxcontrol.presentation.CashboxControlFragment_GeneratedInjector;
import ru.zenrenix.www.cashbox.cashboxreport.domain.HiltWrapper_CashboxReportDomainModule;
import ru.zenrenix.www.cashbox.cashboxreport.presentation.CashboxReportFragment_GeneratedInjector;
import ru.zenrenix.www.cashbox.cashboxreport.presentation.CashboxReportPresentationModule;
import ru.zenrenix.www.cashbox.maincashbox.data.HiltWrapper_MainCashboxDataModule;
import ru.zenrenix.www.cashbox.maincashbox.domain.HiltWrapper_MainCashboxDomainModule;
import ru.zenrenix.www.cashbox.maincashbox.presentation.MainCashboxFragment_GeneratedInjector;
import ru.zenrenix.www.categorymessage.addcategorymessage.data.AddCategoryMessageDataModule;
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessageModule;
import ru.zenrenix.www.categorymessage.addcategorymessage.presentation.AddCategoryMessageFragment_GeneratedInjector;
import ru.zenrenix.www.categorymessage.list.categorymessages.data.CategoryMessagesDataModule;
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessagesModule;
import ru.zenrenix.www.categorymessage.list.categorymessages.presentation.CategoryMessagesFragment_GeneratedInjector;
import ru.zenrenix.www.chat.chatlist.data.ChatDataModule;
import ru.zenrenix.www.chat.chatlist.domain.ChatModule;
import ru.zenrenix.www.chat.chatlist.presentation.ChatFragment_GeneratedInjector;
import ru.zenrenix.www.chat.chatlist.presentation.ChatPresentationModule;
import ru.zenrenix.www.chat.templatemessages.data.TemplateMessagesDataModule;
import ru.zenrenix.www.chat.templatemessages.domain.TemplateMessagesModule;
import ru.zenrenix.www.chat.templatemessages.presentation.TemplateMessagesFragment_GeneratedInjector;
import ru.zenrenix.www.core.data.network.NetworkProvider;
import ru.zenrenix.www.core.presentation.AppProvider;
import ru.zenrenix.www.core.presentation.dialog.AddCostDialogFragment_GeneratedInjector;
import ru.zenrenix.www.core.presentation.dialog.DatePickerDialogFragment_GeneratedInjector;
import ru.zenrenix.www.core.presentation.onebutton.data.OneButtonDataModule;
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonDomainModule;
import ru.zenrenix.www.core.presentation.onebutton.presentation.OneButtonFragment_GeneratedInjector;
import ru.zenrenix.www.core.presentation.order_fiscal_bill.domain.OrderFiscalBillDomainModule;
import ru.zenrenix.www.core.presentation.order_fiscal_bill.presentation.OrderFiscalBillBottomSheetDialogFragment_GeneratedInjector;
import ru.zenrenix.www.core.presentation.order_fiscal_bill.presentation.OrderFiscalBillPresentationModule;
import ru.zenrenix.www.core.presentation.view.mapview.MapViewWrapper_GeneratedInjector;
import ru.zenrenix.www.driverrelease.data.DriverReleaseDataModule;
import ru.zenrenix.www.driverrelease.domain.DriverReleaseModule;
import ru.zenrenix.www.driverrelease.presentation.DriverReleaseActivity_GeneratedInjector;
import ru.zenrenix.www.firebase.fcm.fcmmessage.domain.FcmMessageModule;
import ru.zenrenix.www.firebase.fcm.fcmmessage.presentation.FcmMessageActivity_GeneratedInjector;
import ru.zenrenix.www.firebase.fcm.service.worker.FcmProvider;
import ru.zenrenix.www.firebase.fcm.service.worker.FcmService_GeneratedInjector;
import ru.zenrenix.www.mainactivity.data.MainActivityDataModule;
import ru.zenrenix.www.mainactivity.domain.MainActivityDomainModule;
import ru.zenrenix.www.mainactivity.presentation.MainActivityModule;
import ru.zenrenix.www.mainactivity.presentation.MainActivity_GeneratedInjector;
import ru.zenrenix.www.map.MapModule;
import ru.zenrenix.www.map.core.presentation.HiltWrapper_MapViewModule;
import ru.zenrenix.www.map.maplayerpicker.data.MapLayerPickerDataModule;
import ru.zenrenix.www.map.maplayerpicker.domain.MapLayerPickerDomainModule;
import ru.zenrenix.www.map.maplayerpicker.presenter.MapLayerPickerDialogFragment_GeneratedInjector;
import ru.zenrenix.www.map.maplayerpicker.presenter.MapLayerPickerPresentationModule;
import ru.zenrenix.www.map.mapnavigator.MapNavigatorModule;
import ru.zenrenix.www.map.mappointpicker.data.HiltWrapper_MapPointPickerDataModule;
import ru.zenrenix.www.map.mappointpicker.domain.HiltWrapper_MapPointPickerDomainModule;
import ru.zenrenix.www.map.mappointpicker.presentation.HiltWrapper_MapPointPickerPresentationModule;
import ru.zenrenix.www.map.mappointpicker.presentation.MapPointPickerActivity_GeneratedInjector;
import ru.zenrenix.www.map.mappointpickersimple.SimpleMapPointPicker_GeneratedInjector;
import ru.zenrenix.www.map.roadevent.data.HiltWrapper_RoadEventDataModule;
import ru.zenrenix.www.map.roadevent.domain.HiltWrapper_RoadEventDomainModule;
import ru.zenrenix.www.map.roadevent.presentation.HiltWrapper_RoadEventPresentationModule;
import ru.zenrenix.www.map.roadevent.presentation.RoadEventFragment_GeneratedInjector;
import ru.zenrenix.www.map.roadeventviewer.data.HiltWrapper_RoadEventViewerDataModule;
import ru.zenrenix.www.map.roadeventviewer.domain.HiltWrapper_RoadEventViewerDomainModule;
import ru.zenrenix.www.map.roadeventviewer.presentation.HiltWrapper_RoadEventViewerPresentationModule;
import ru.zenrenix.www.map.roadeventviewer.presentation.RoadEventViewerFragment_GeneratedInjector;
import ru.zenrenix.www.map.routepointpicker.domain.HiltWrapper_RoutePointPickerActivityDomainModule;
import ru.zenrenix.www.map.routepointpicker.domain.HiltWrapper_RoutePointPickerDomainModule;
import ru.zenrenix.www.map.routepointpicker.presentation.HiltWrapper_RoutePointPickerPresentationModule;
import ru.zenrenix.www.map.routepointpicker.presentation.RoutePointPickerActivity_GeneratedInjector;
import ru.zenrenix.www.map.routepointpicker.presentation.RoutePointPickerFragment_GeneratedInjector;
import ru.zenrenix.www.map.tmnavigator.data.TmNavigatorDataModule;
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorDomainModule;
import ru.zenrenix.www.map.tmnavigator.presentation.TmNavigatorFragment_GeneratedInjector;
import ru.zenrenix.www.map.tmnavigator.presentation.TmNavigatorPresentationModule;
import ru.zenrenix.www.map.tmroutepointpicker.domain.HiltWrapper_TmRoutePointPickerDomainModule;
import ru.zenrenix.www.map.tmroutepointpicker.presentation.HiltWrapper_TmRoutePointPickerPresentationModule;
import ru.zenrenix.www.map.tmroutepointpicker.presentation.TmRoutePointPickerFragment_GeneratedInjector;
import ru.zenrenix.www.menu.core.data.DashboardCalendarSourceModule;
import ru.zenrenix.www.menu.dashboard.data.DashboardRepositoryModule;
import ru.zenrenix.www.menu.dashboard.domain.DashboardDomainModule;
import ru.zenrenix.www.menu.dashboard.presentation.DashboardFragment_GeneratedInjector;
import ru.zenrenix.www.menu.mainmenu.data.MainMenuDataModule;
import ru.zenrenix.www.menu.mainmenu.domain.MainMenuDomainModule;
import ru.zenrenix.www.menu.mainmenu.presentation.MainMenuFragment_GeneratedInjector;
import ru.zenrenix.www.menu.orderstat.data.OrderStatDataModule;
import ru.zenrenix.www.menu.orderstat.domain.OrderStatDomainModule;
import ru.zenrenix.www.menu.orderstat.presentation.OrderStatFragment_GeneratedInjector;
import ru.zenrenix.www.menu.orderstat.presentation.OrderStatPresentationModule;
import ru.zenrenix.www.menu.profile.data.ProfileRepositoryModule;
import ru.zenrenix.www.menu.profile.domain.ProfileDomainModule;
import ru.zenrenix.www.menu.profile.presentation.ProfileActivity_GeneratedInjector;
import ru.zenrenix.www.news.NewsModule;
import ru.zenrenix.www.news.newsdetail.data.NewsDetailDataModule;
import ru.zenrenix.www.news.newsdetail.domain.NewsDetailModule;
import ru.zenrenix.www.news.newsdetail.presentation.NewsDetailFragment_GeneratedInjector;
import ru.zenrenix.www.news.newsdetail.presentation.NewsDetailPresentationModule;
import ru.zenrenix.www.news.newslist.domain.NewsDomainModule;
import ru.zenrenix.www.news.newslist.presentation.NewsFragment_GeneratedInjector;
import ru.zenrenix.www.onboard.drivermanual.data.DriverManualRepositoryModule;
import ru.zenrenix.www.onboard.drivermanual.domain.DriverManualDomainModule;
import ru.zenrenix.www.onboard.drivermanual.presentation.DriverManualActivity_GeneratedInjector;
import ru.zenrenix.www.onboard.driverwelcome.domain.DriverWelcomeDomainModule;
import ru.zenrenix.www.onboard.driverwelcome.presentation.DriverWelcomeFragment_GeneratedInjector;
import ru.zenrenix.www.onboard.onboarding.data.OnBoardingRepositoryModule;
import ru.zenrenix.www.onboard.onboarding.domain.OnBoardingDomainModule;
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity_GeneratedInjector;
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingPresentationModule;
import ru.zenrenix.www.onboard.permissionlocation.data.PermissionLocationRepositoryModule;
import ru.zenrenix.www.onboard.permissionlocation.domain.PermissionLocationDomainModule;
import ru.zenrenix.www.onboard.permissionlocation.presentation.PermissionLocationFragment_GeneratedInjector;
import ru.zenrenix.www.onboard.permissionnotification.data.PermissionNotificationRepositoryModule;
import ru.zenrenix.www.onboard.permissionnotification.domain.PermissionNotificationDomainModule;
import ru.zenrenix.www.onboard.permissionnotification.presentation.PermissionNotificationFragment_GeneratedInjector;
import ru.zenrenix.www.onboard.permissionoverlay.data.PermissionOverlayRepositoryModule;
import ru.zenrenix.www.onboard.permissionoverlay.domain.PermissionOverlayDomainModule;
import ru.zenrenix.www.onboard.permissionoverlay.presentation.PermissionOverlayFragment_GeneratedInjector;
import ru.zenrenix.www.onboard.permissionwrite.data.PermissionWriteRepositoryModule;
import ru.zenrenix.www.onboard.permissionwrite.domain.PermissionWriteDomainModule;
import ru.zenrenix.www.onboard.permissionwrite.presentation.PermissionWriteFragment_GeneratedInjector;
import ru.zenrenix.www.onboard.videoplayer.domain.VideoPlayerDomainModule;
import ru.zenrenix.www.onboard.videoplayer.presentation.VideoPlayerActivity_GeneratedInjector;
import ru.zenrenix.www.order.OrderModule;
import ru.zenrenix.www.order.auction.auctionorder.data.AuctionOrderDataModule;
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderDomainModule;
import ru.zenrenix.www.order.auction.auctionorder.presentation.AuctionOrderFragment_GeneratedInjector;
import ru.zenrenix.www.order.auction.auctionorder.presentation.AuctionOrderPresentationModule;
import ru.zenrenix.www.order.auction.auctionwaiting.domain.AuctionWaitingDomainModule;
import ru.zenrenix.www.order.auction.auctionwaiting.presentation.AuctionWaitingFragment_GeneratedInjector;
import ru.zenrenix.www.order.borderorder.data.BorderOrderDataModule;
import ru.zenrenix.www.order.borderorder.domain.BorderOrderDomainModule;
import ru.zenrenix.www.order.borderorder.presentation.BorderOrderFragment_GeneratedInjector;
import ru.zenrenix.www.order.clientrating.data.ClientRatingDataModule;
import ru.zenrenix.www.order.clientrating.domain.ClientRatingDomainModule;
import ru.zenrenix.www.order.clientrating.presentation.ClientRatingDialogFragment_GeneratedInjector;
import ru.zenrenix.www.order.clientrating.presentation.ClientRatingPresentationModule;
import ru.zenrenix.www.order.combineorder.data.CombineOrderDataModule;
import ru.zenrenix.www.order.combineorder.domain.CombineOrderDomainModule;
import ru.zenrenix.www.order.combineorder.presentation.CombineOrderFragment_GeneratedInjector;
import ru.zenrenix.www.order.combineorder.presentation.CombineOrderViewModel_HiltModules;
import ru.zenrenix.www.order.core.data.orderinfo.OrderInfoDataModule;
import ru.zenrenix.www.order.core.data.orderinfomenu.OrderInfoMenuDataModule;
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoDomainModule;
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuDomainModule;
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoFragment_GeneratedInjector;
import ru.zenrenix.www.order.core.presentation.orderinfomenu.OrderInfoMenuFragment_GeneratedInjector;
import ru.zenrenix.www.order.markettariffinfo.data.MarketTariffInfoDataModule;
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoDomainModule;
import ru.zenrenix.www.order.markettariffinfo.presentation.MarketTariffInfoFragment_GeneratedInjector;
import ru.zenrenix.www.order.markettariffinfo.presentation.MarketTariffInfoPresentationModule;
import ru.zenrenix.www.order.meetinglogo.data.MeetingLogoDataModule;
import ru.zenrenix.www.order.meetinglogo.domain.MeetingLogoDomainModule;
import ru.zenrenix.www.order.meetinglogo.presentation.MeetingLogoFragment_GeneratedInjector;
import ru.zenrenix.www.order.meetinglogo.presentation.MeetingLogoPresentationModule;
import ru.zenrenix.www.order.newfreeorders.data.NewFreeOrdersDataModule;
import ru.zenrenix.www.order.newfreeorders.domain.NewFreeOrdersDomainModule;
import ru.zenrenix.www.order.newfreeorders.presentation.NewFreeOrdersFragment_GeneratedInjector;
import ru.zenrenix.www.order.newfreeorders.presentation.NewFreeOrdersPresentationModule;
import ru.zenrenix.www.order.orderlist.data.OrderListDataModule;
import ru.zenrenix.www.order.orderlist.domain.OrderListDomainModule;
import ru.zenrenix.www.order.orderlist.presentation.HiltWrapper_OrderListPresentationModule;
import ru.zenrenix.www.order.orderlist.presentation.OrderListFragment_GeneratedInjector;
import ru.zenrenix.www.order.refusereason.data.HiltWrapper_RefuseReasonDataModule;
import ru.zenrenix.www.order.refusereason.domain.HiltWrapper_RefuseReasonDomainModule;
import ru.zenrenix.www.order.refusereason.presentation.RefuseReasonDialogFragment_GeneratedInjector;
import ru.zenrenix.www.order.regularorder.data.RegularOrderDataModule;
import ru.zenrenix.www.order.regularorder.domain.RegularOrderDomainModule;
import ru.zenrenix.www.order.regularorder.presentation.HiltWrapper_RegularOrderPresentationModule;
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment_GeneratedInjector;
import ru.zenrenix.www.orderfilters.orderfiltersdistrscontrol.domain.HiltWrapper_OrderFiltersDistrsControlModule;
import ru.zenrenix.www.orderfilters.orderfiltersdistrscontrol.presentation.OrderFiltersDistrsControlBottomSheetDialogFragment_GeneratedInjector;
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.data.HiltWrapper_OrderFiltersDistrsEditDataModule;
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain.HiltWrapper_OrderFiltersDistrsEditDomainModule;
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.OrdersFiltersDistrsEditFragment_GeneratedInjector;
import ru.zenrenix.www.orderfilters.orderfiltersdistrsitemscontent.domain.HiltWrapper_OrderFilterContentModule;
import ru.zenrenix.www.orderfilters.orderfiltersdistrsitemscontent.presentation.OrderFiltersDistrsContentBottomSheetDialogFragment_GeneratedInjector;
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.data.HiltWrapper_OrderFiltersDistrsDataModule;
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.HiltWrapper_OrderFiltersDistrsDomainModule;
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.presentation.OrderFiltersDistrsDistrsFragment_GeneratedInjector;
import ru.zenrenix.www.ordershistory.OrderHistoryModule;
import ru.zenrenix.www.ordershistory.bill.domain.OrderHistoryBillDomainModule;
import ru.zenrenix.www.ordershistory.bill.presentation.OrderHistoryBillBottomSheetDialogFragment_GeneratedInjector;
import ru.zenrenix.www.ordershistory.orderhistorychat.data.HiltWrapper_OrdersHistoryChatRepositoryModule;
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.HiltWrapper_OrdersHistoryChatModule;
import ru.zenrenix.www.ordershistory.orderhistorychat.presentation.HiltWrapper_OrderHistoryChatPresentationModule;
import ru.zenrenix.www.ordershistory.orderhistorychat.presentation.OrdersHistoryChatFragment_GeneratedInjector;
import ru.zenrenix.www.ordershistory.ordershistorydetail.data.HiltWrapper_OrdersHistoryDetailModule;
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.OrderHistoryDetailPresentationModule;
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.OrdersHistoryDetailFragment_GeneratedInjector;
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.data.HiltWrapper_OrdersHistoryFeedbackDataModule;
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.domain.HiltWrapper_OrdersHistoryFeedbackModule;
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.presentation.OrdersHistoryFeedbackFragment_GeneratedInjector;
import ru.zenrenix.www.ordershistory.ordershistorylist.data.HiltWrapper_OrdersHistoryListDataModule;
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.HiltWrapper_OrdersHistoryListDomainModule;
import ru.zenrenix.www.ordershistory.ordershistorylist.presentation.OrdersHistoryListFragment_GeneratedInjector;
import ru.zenrenix.www.ordershistory.ordershistorylistfilter.domain.HiltWrapper_OrdersHistoryFilterModule;
import ru.zenrenix.www.ordershistory.ordershistorylistfilter.presentation.HiltWrapper_OrdersHistoryFilterPresenterModule;
import ru.zenrenix.www.ordershistory.ordershistorylistfilter.presentation.OrdersHistoryFilterBottomSheetDialogFragment_GeneratedInjector;
import ru.zenrenix.www.ordershistory.ordershistorymap.data.HiltWrapper_OrdersHistoryMapModule;
import ru.zenrenix.www.ordershistory.ordershistorymap.presentation.OrdersHistoryMapFragment_GeneratedInjector;
import ru.zenrenix.www.parking.parkingpicker.data.ParkingPickerDataModule;
import ru.zenrenix.www.parking.parkingpicker.domain.ParkingPickerModule;
import ru.zenrenix.www.parking.parkingpicker.presentation.ParkingPickerActivity_GeneratedInjector;
import ru.zenrenix.www.parking.parkingpicker.presentation.ParkingPickerPresentationModule;
import ru.zenrenix.www.paymentqr.data.PaymentQrCodeSourceModule;
import ru.zenrenix.www.paymentqr.data.network.PaymentQrCodeNetworkModule;
import ru.zenrenix.www.paymentqr.domain.PaymentQrCodeModule;
import ru.zenrenix.www.paymentqr.presentation.PaymentQrBottomFragment_GeneratedInjector;
import ru.zenrenix.www.paymentqr.presentation.PaymentQrCodePresentationModule;
import ru.zenrenix.www.photoinspection.PhotoInspectionModule;
import ru.zenrenix.www.photoinspection.screen.data.PhotoInspectionDataModule;
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionDomainModule;
import ru.zenrenix.www.photoinspection.screen.presentation.PhotoInspectionFragment_GeneratedInjector;
import ru.zenrenix.www.photoinspection.screen.presentation.PhotoInspectionPresentationModule;
import ru.zenrenix.www.printer.PrinterModule;
import ru.zenrenix.www.referralsystem.ReferralSystemModule;
import ru.zenrenix.www.referralsystem.screen.domain.ReferralSystemDomainModule;
import ru.zenrenix.www.referralsystem.screen.presentation.ReferralSystemFragment_GeneratedInjector;
import ru.zenrenix.www.service.TMServiceModule;
import ru.zenrenix.www.service.TMService_GeneratedInjector;
import ru.zenrenix.www.settings.CommonPreferencesFragment_GeneratedInjector;
import ru.zenrenix.www.settings.FunctionalPreferencesFragment_GeneratedInjector;
import ru.zenrenix.www.settings.MainPreferencesFragment_GeneratedInjector;
import ru.zenrenix.www.settings.MessagePreferencesFragment_GeneratedInjector;
import ru.zenrenix.www.settings.ObdPreferencesFragment_GeneratedInjector;
import ru.zenrenix.www.settings.SoundPreferencesFragment_GeneratedInjector;
import ru.zenrenix.www.settings.preferenceactivity.domain.PreferenceActivityModule;
import ru.zenrenix.www.settings.preferenceactivity.presentation.PreferenceActivityPresentationModule;
import ru.zenrenix.www.settings.preferenceactivity.presentation.PreferenceActivity_GeneratedInjector;
import ru.zenrenix.www.settings.soundpreference.SoundPreferenceDialogFragment_GeneratedInjector;
import ru.zenrenix.www.shiftlist.ShiftListFragment_GeneratedInjector;
import ru.zenrenix.www.splash.data.SplashDataModule;
import ru.zenrenix.www.splash.domain.SplashDomainModule;
import ru.zenrenix.www.splash.presentation.SplashActivity_GeneratedInjector;
import ru.zenrenix.www.systemmessage.messagelist.data.SystemMessageDataModule;
import ru.zenrenix.www.systemmessage.messagelist.domain.SystemMessageDomainModule;
import ru.zenrenix.www.systemmessage.messagelist.presentation.SystemMessageFragment_GeneratedInjector;
import ru.zenrenix.www.taximeter.TaximeterModule;
import ru.zenrenix.www.ui.AlarmAct_GeneratedInjector;
import ru.zenrenix.www.ui.AvailableCarsFragment_GeneratedInjector;
import ru.zenrenix.www.ui.CrewsListAct_GeneratedInjector;
import ru.zenrenix.www.ui.CrewsListFragment_GeneratedInjector;
import ru.zenrenix.www.ui.MessageErrorAuth_GeneratedInjector;
import ru.zenrenix.www.ui.PriorityAct_GeneratedInjector;
import ru.zenrenix.www.ui.fragments.BillFragment_GeneratedInjector;
import ru.zenrenix.www.ui.fragments.BillSumFragment_GeneratedInjector;
import ru.zenrenix.www.ui.fragments.HandSumFragment_GeneratedInjector;
import ru.zenrenix.www.ui.fragments.ParkFragment_GeneratedInjector;
import ru.zenrenix.www.ui.fragments.ParkOrdersFragment_GeneratedInjector;
import ru.zenrenix.www.ui.fragments.TaximeterCalcFragment_GeneratedInjector;
import ru.zenrenix.www.ui.fragments.TaximeterFragment_GeneratedInjector;
import ru.zenrenix.www.view.OrderInfoView_GeneratedInjector;
import ru.zenrenix.www.view.statuspanelview.domain.StatusPanelDomainModule;
import ru.zenrenix.www.view.statuspanelview.presentation.StatusPanelView_GeneratedInjector;
import ru.zenrenix.www.waybill.WaybillModule;
import ru.zenrenix.www.waybill.inspectionhistory.domain.InspectionHistoryDomainModule;
import ru.zenrenix.www.waybill.inspectionhistory.presentation.InspectionHistoryFragment_GeneratedInjector;
import ru.zenrenix.www.waybill.inspectionhistory.presentation.InspectionHistoryPresentationModule;
import ru.zenrenix.www.waybill.waybillhistory.domain.WaybillHistoryDomainModule;
import ru.zenrenix.www.waybill.waybillhistory.presentation.WaybillHistoryFragment_GeneratedInjector;
import ru.zenrenix.www.waybill.waybilllist.data.WaybillListDataModule;
import ru.zenrenix.www.waybill.waybilllist.domain.WaybillListDomainModule;
import ru.zenrenix.www.waybill.waybilllist.presentation.WaybillListFragment_GeneratedInjector;
import ru.zenrenix.www.waybill.waybillqrcode.domain.WaybillQrCodeDomainModule;
import ru.zenrenix.www.waybill.waybillqrcode.presentation.WaybillQrCodeBottomSheetDialogFragment_GeneratedInjector;

/**
 * Acts only as a namespace for the nested component types and builder modules, and has no fields
 * or methods of its own. The builder modules give the full parent chain: SingletonC holds
 * ActivityRetainedC and ServiceC, ActivityRetainedC holds ActivityC and ViewModelC, ActivityC
 * holds FragmentC and ViewC, and FragmentC holds ViewWithFragmentC. Check this chain before moving
 * a module from one list to another. A binding placed in one branch cannot be reached from a
 * sibling branch, so ServiceC never sees anything installed in ActivityC, and ViewC never sees
 * FragmentC.
 */
public final class TMDriverApplication_HiltComponents {
  /**
   * The private constructor blocks instantiation. Every member of the class is a static nested
   * type or an interface, so an instance would carry nothing.
   */
  private TMDriverApplication_HiltComponents() {
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          AuthorizationModule.class,
          CashBoxModule.class,
          HiltWrapper_AccountDataModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MapModule.class,
          NewsModule.class,
          OrderHistoryModule.class,
          OrderModule.class,
          PhotoInspectionModule.class,
          ReferralSystemModule.class,
          ReportModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          TaximeterModule.class,
          WaybillModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements TMDriverApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      NetworkProvider,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      AppProvider,
      FcmProvider {
  }

  /**
   * Child of SingletonC through ActivityRetainedCBuilderModule. In Hilt this level outlives
   * configuration changes of an activity, so the AuthMain, CandidateMain and dashboard-calendar
   * sources installed here reach every activity and view model created beneath one retained
   * component. Installing ActivityCBuilderModule and ViewModelCBuilderModule makes ActivityC and
   * ViewModelC siblings. A view model can therefore use these retained bindings but never
   * MainActivityModule or any other ActivityC module. CombineOrderViewModel_HiltModules.KeyModule
   * sits here while its BindsModule sits in ViewModelC, and the two halves must stay at these two
   * levels.
   */
  @Subcomponent(
      modules = {
          AuthMainRepositoryModule.class,
          AuthMainSourceModule.class,
          CandidateMainRepositoryModule.class,
          CombineOrderViewModel_HiltModules.KeyModule.class,
          DashboardCalendarSourceModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // @Subcomponent.Builder tells Dagger to implement this interface. It declares nothing beyond
    // ActivityRetainedComponentBuilder, so that interface's methods are the only inputs, and its
    // build() yields this component. Hilt's retained-component manager reaches the builder through
    // the entry point SingletonC implements. That entry point resolves to the @Binds in
    // ActivityRetainedCBuilderModule, so the three pieces (entry point, alias and builder) must
    // stay consistent when any one is renamed.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Its subcomponents attribute is what declares ActivityRetainedC as a child, and because
   * SingletonC lists this module, the child and its builder join the root's graph. If the module
   * were taken out of SingletonC's list, ActivityRetainedC.Builder would have no binding. The
   * builder entry point SingletonC implements could then not be satisfied, and Dagger's graph
   * validation would reject the root. Apart from the single alias below, the module adds nothing
   * else to the root.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Service-level child of SingletonC, reached through ServiceCBuilderModule. It hangs directly
   * off the root rather than off ActivityRetainedC, so services see only root bindings plus
   * TMServiceModule. For example, FcmService and TMService can both use TMServiceModule and
   * AppModule, but nothing from MainActivityModule and nothing from fragment-level modules such as
   * PrinterModule. Both injector interfaces share this one component type, so a binding added to
   * TMServiceModule becomes available to both services at once.
   */
  @Subcomponent(
      modules = TMServiceModule.class
  )
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent, FcmService_GeneratedInjector,
      TMService_GeneratedInjector {
    /**
     * Dagger implements this builder. Hilt's service manager gets it through the
     * ServiceComponentBuilderEntryPoint on SingletonC and seeds it with the service instance
     * through ServiceComponentBuilder before calling build(). Nothing is added here, so the
     * service instance is the only runtime input a ServiceC receives, and each injected service
     * gets its own component under the shared root.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Declares ServiceC as a child of whichever component installs this module, and here only
   * SingletonC does. That single install is what places services beside the activity branch rather
   * than under it. It is also why TMServiceModule bindings stay invisible to activities, fragments
   * and views: they live in a sibling branch.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Lets a request for ServiceComponentBuilder, the type the service entry point exposes, be
     * filled by ServiceC.Builder. The full path by which a service reaches its component runs in
     * four steps. First, the manager reads the entry point from the root. Second, the entry point
     * returns this bound builder. Third, the manager seeds the builder with the service. Fourth,
     * build() yields a ServiceC.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Fragment-level child of ActivityC, reached through FragmentCBuilderModule in ActivityC's list.
   * Most feature data, domain and presentation modules are installed here, so their bindings exist
   * only for fragments, dialogs and bottom sheets and for ViewWithFragmentC below. Three entries
   * are written with full package names because an imported class shares their simple name: the
   * auctionwaiting AuctionOrderPresentationModule sits beside the imported auctionorder one, and
   * the domain versions of HiltWrapper_OrdersHistoryDetailModule and
   * HiltWrapper_OrdersHistoryMapModule sit beside the imported data versions. Dropping a prefix
   * would list one class twice and lose the other's bindings.
   */
  @Subcomponent(
      modules = {
          AddCategoryMessageDataModule.class,
          AddCategoryMessageModule.class,
          AuctionOrderDataModule.class,
          AuctionOrderDomainModule.class,
          ru.zenrenix.www.order.auction.auctionwaiting.presentation.AuctionOrderPresentationModule.class,
          AuctionOrderPresentationModule.class,
          AuctionWaitingDomainModule.class,
          AuthLoginModule.class,
          AuthLoginPresentationModule.class,
          AuthLoginRepositoryModule.class,
          AuthSettingsModule.class,
          AuthSettingsPresentationModule.class,
          AuthSettingsRepositoryModule.class,
          AuthSmsModule.class,
          AuthSmsPresentationModule.class,
          AuthSmsRepositoryModule.class,
          BorderOrderDataModule.class,
          BorderOrderDomainModule.class,
          CandidateCarModule.class,
          CandidateCarRepositoryModule.class,
          CandidateConditionModule.class,
          CandidateConditionRepositoryModule.class,
          CandidateDriverLicenseModule.class,
          CandidateDriverLicensePresentationModule.class,
          CandidateDriverLicenseRepositoryModule.class,
          CandidatePartnerDataModule.class,
          CandidatePartnerDomainModule.class,
          CandidatePassportModule.class,
          CandidatePassportPresentationModule.class,
          CandidatePassportRepositoryModule.class,
          CandidatePersonalDataModule.class,
          CandidatePersonalDataPresentationModule.class,
          CandidatePersonalDataRepositoryModule.class,
          CandidateReferralCodeModule.class,
          CandidateReferralCodeRepositoryModule.class,
          CandidateWorksheetModule.class,
          CandidateWorksheetPresentationModule.class,
          CandidateWorksheetRepositoryModule.class,
          CarAttributesModule.class,
          CarAttributesPresentationModule.class,
          CashboxReportPresentationModule.class,
          CategoryMessagesDataModule.class,
          CategoryMessagesModule.class,
          ChatDataModule.class,
          ChatModule.class,
          ChatPresentationModule.class,
          ClientRatingDataModule.class,
          ClientRatingDomainModule.class,
          ClientRatingPresentationModule.class,
          DashboardDomainModule.class,
          DashboardRepositoryModule.class,
          DriverAttributesModule.class,
          DriverAttributesPresentationModule.class,
          DriverDetailPresentationModule.class,
          DriverDetailReportDomainModule.class,
          DriverReportsDomainModule.class,
          DriverWelcomeDomainModule.class,
          HiltWrapper_AddBankCardDataModule.class,
          HiltWrapper_AddBankCardDomainModule.class,
          HiltWrapper_AddBankCardPresentationModule.class,
          HiltWrapper_BalanceDataModule.class,
          HiltWrapper_BalanceDomainModule.class,
          HiltWrapper_CashboxChangeDomainModule.class,
          HiltWrapper_CashboxControlDomainModule.class,
          HiltWrapper_CashboxReportDomainModule.class,
          HiltWrapper_LifePayReplenishDataModule.class,
          HiltWrapper_LifePayReplenishDomainModule.class,
          HiltWrapper_LifePayReplenishPresentationModule.class,
          HiltWrapper_MainCashboxDataModule.class,
          HiltWrapper_MainCashboxDomainModule.class,
          HiltWrapper_OperationsDataModule.class,
          HiltWrapper_OperationsDomainModule.class,
          HiltWrapper_OperationsPresentationModule.class,
          HiltWrapper_OrderFilterContentModule.class,
          HiltWrapper_OrderFiltersDistrsControlModule.class,
          HiltWrapper_OrderFiltersDistrsDataModule.class,
          HiltWrapper_OrderFiltersDistrsDomainModule.class,
          HiltWrapper_OrderFiltersDistrsEditDataModule.class,
          HiltWrapper_OrderFiltersDistrsEditDomainModule.class,
          HiltWrapper_OrderHistoryChatPresentationModule.class,
          HiltWrapper_OrderListPresentationModule.class,
          HiltWrapper_OrdersHistoryChatModule.class,
          HiltWrapper_OrdersHistoryChatRepositoryModule.class,
          HiltWrapper_OrdersHistoryDetailModule.class,
          HiltWrapper_OrdersHistoryFeedbackDataModule.class,
          HiltWrapper_OrdersHistoryFeedbackModule.class,
          HiltWrapper_OrdersHistoryFilterModule.class,
          HiltWrapper_OrdersHistoryFilterPresenterModule.class,
          HiltWrapper_OrdersHistoryListDataModule.class,
          HiltWrapper_OrdersHistoryListDomainModule.class,
          HiltWrapper_OrdersHistoryMapModule.class,
          HiltWrapper_PaymentMethodDataModule.class,
          HiltWrapper_PaymentMethodDomainModule.class,
          HiltWrapper_RefuseReasonDataModule.class,
          HiltWrapper_RefuseReasonDomainModule.class,
          HiltWrapper_RegularOrderPresentationModule.class,
          HiltWrapper_ReplenishDataModule.class,
          HiltWrapper_ReplenishDomainModule.class,
          HiltWrapper_ReplenishPresentationModule.class,
          HiltWrapper_RoadEventDataModule.class,
          HiltWrapper_RoadEventDomainModule.class,
          HiltWrapper_RoadEventPresentationModule.class,
          HiltWrapper_RoadEventViewerDataModule.class,
          HiltWrapper_RoadEventViewerDomainModule.class,
          HiltWrapper_RoadEventViewerPresentationModule.class,
          HiltWrapper_RoutePointPickerDomainModule.class,
          HiltWrapper_RoutePointPickerPresentationModule.class,
          HiltWrapper_SafeDealDataModule.class,
          HiltWrapper_SafeDealDomainModule.class,
          HiltWrapper_TerminalAccountDataModule.class,
          HiltWrapper_TerminalAccountDomainModule.class,
          HiltWrapper_TmRoutePointPickerDomainModule.class,
          HiltWrapper_TmRoutePointPickerPresentationModule.class,
          HiltWrapper_WithdrawalDataModule.class,
          HiltWrapper_WithdrawalDomainModule.class,
          HiltWrapper_WithdrawalPresentationModule.class,
          InspectionHistoryDomainModule.class,
          InspectionHistoryPresentationModule.class,
          MainMenuDataModule.class,
          MainMenuDomainModule.class,
          MapLayerPickerDataModule.class,
          MapLayerPickerDomainModule.class,
          MapLayerPickerPresentationModule.class,
          MarketTariffInfoDataModule.class,
          MarketTariffInfoDomainModule.class,
          MarketTariffInfoPresentationModule.class,
          MeetingLogoDataModule.class,
          MeetingLogoDomainModule.class,
          MeetingLogoPresentationModule.class,
          NewFreeOrdersDataModule.class,
          NewFreeOrdersDomainModule.class,
          NewFreeOrdersPresentationModule.class,
          NewsDetailDataModule.class,
          NewsDetailModule.class,
          NewsDetailPresentationModule.class,
          NewsDomainModule.class,
          OnBoardingRepositoryModule.class,
          OneButtonDataModule.class,
          OneButtonDomainModule.class,
          OrderBillDetailDataModule.class,
          OrderBillDetailPresentationModule.class,
          OrderBillDomainModule.class,
          OrderFiscalBillDomainModule.class,
          OrderFiscalBillPresentationModule.class,
          OrderHistoryBillDomainModule.class,
          ru.zenrenix.www.ordershistory.ordershistorydetail.domain.HiltWrapper_OrdersHistoryDetailModule.class,
          OrderHistoryDetailPresentationModule.class,
          OrderInfoDataModule.class,
          OrderInfoDomainModule.class,
          OrderInfoMenuDataModule.class,
          OrderInfoMenuDomainModule.class,
          OrderListDataModule.class,
          OrderListDomainModule.class,
          ru.zenrenix.www.ordershistory.ordershistorymap.domain.HiltWrapper_OrdersHistoryMapModule.class,
          OrderStatDataModule.class,
          OrderStatDomainModule.class,
          OrderStatPresentationModule.class,
          PaymentQrCodeModule.class,
          PaymentQrCodeNetworkModule.class,
          PaymentQrCodePresentationModule.class,
          PaymentQrCodeSourceModule.class,
          PermissionLocationDomainModule.class,
          PermissionLocationRepositoryModule.class,
          PermissionNotificationDomainModule.class,
          PermissionNotificationRepositoryModule.class,
          PermissionOverlayDomainModule.class,
          PermissionOverlayRepositoryModule.class,
          PermissionWriteDomainModule.class,
          PermissionWriteRepositoryModule.class,
          PhotoInspectionDataModule.class,
          PhotoInspectionDomainModule.class,
          PhotoInspectionPresentationModule.class,
          PrinterModule.class,
          ReferralSystemDomainModule.class,
          RegularOrderDataModule.class,
          RegularOrderDomainModule.class,
          SystemMessageDataModule.class,
          SystemMessageDomainModule.class,
          ViewWithFragmentCBuilderModule.class,
          TemplateMessagesDataModule.class,
          TemplateMessagesModule.class,
          TmNavigatorDataModule.class,
          TmNavigatorDomainModule.class,
          TmNavigatorPresentationModule.class,
          WaybillHistoryDomainModule.class,
          WaybillListDataModule.class,
          WaybillListDomainModule.class,
          WaybillQrCodeDomainModule.class
      }
  )
  public abstract static class FragmentC implements FragmentComponent,
      GeneratedComponent,
      DriverDetailReportFragment_GeneratedInjector,
      DriverReportsFragment_GeneratedInjector,
      AddBankCardAgreementFragment_GeneratedInjector,
      AddBankCardFragment_GeneratedInjector,
      AddBankCardWebConfirmationFragment_GeneratedInjector,
      BalanceFragment_GeneratedInjector,
      LifePayReplenishFragment_GeneratedInjector,
      OperationsFilterBottomSheetDialog_GeneratedInjector,
      OperationsFragment_GeneratedInjector,
      PaymentMethodFragment_GeneratedInjector,
      ReplenishFragment_GeneratedInjector,
      ReplenishWebConfirmationFragment_GeneratedInjector,
      SafeDealFragment_GeneratedInjector,
      TerminalAccountFragment_GeneratedInjector,
      WithdrawalFragment_GeneratedInjector,
      AlarmFromDriversFragment_GeneratedInjector,
      AuthErrorFragment_GeneratedInjector,
      AuthQuestFragment_GeneratedInjector,
      AuthResultFragment_GeneratedInjector,
      AuthSettingsFragment_GeneratedInjector,
      AuthLoginFragment_GeneratedInjector,
      AuthSmsFragment_GeneratedInjector,
      OrderBillDetailFragment_GeneratedInjector,
      BlockingFragment_GeneratedInjector,
      CandidateCarFragment_GeneratedInjector,
      CarAttributesFragment_GeneratedInjector,
      CandidateConditionFragment_GeneratedInjector,
      DriverAttributesFragment_GeneratedInjector,
      CandidateDriverLicenseFragment_GeneratedInjector,
      CandidatePartnerFragment_GeneratedInjector,
      CandidatePassportFragment_GeneratedInjector,
      CandidatePersonalDataFragment_GeneratedInjector,
      CandidatePhotoFragment_GeneratedInjector,
      CandidateReferralCodeFragment_GeneratedInjector,
      CandidateWorksheetFragment_GeneratedInjector,
      CashboxChangeFragment_GeneratedInjector,
      CashboxControlFragment_GeneratedInjector,
      CashboxReportFragment_GeneratedInjector,
      MainCashboxFragment_GeneratedInjector,
      AddCategoryMessageFragment_GeneratedInjector,
      CategoryMessagesFragment_GeneratedInjector,
      ChatFragment_GeneratedInjector,
      TemplateMessagesFragment_GeneratedInjector,
      AddCostDialogFragment_GeneratedInjector,
      DatePickerDialogFragment_GeneratedInjector,
      OneButtonFragment_GeneratedInjector,
      OrderFiscalBillBottomSheetDialogFragment_GeneratedInjector,
      MapLayerPickerDialogFragment_GeneratedInjector,
      SimpleMapPointPicker_GeneratedInjector,
      RoadEventFragment_GeneratedInjector,
      RoadEventViewerFragment_GeneratedInjector,
      RoutePointPickerFragment_GeneratedInjector,
      TmNavigatorFragment_GeneratedInjector,
      TmRoutePointPickerFragment_GeneratedInjector,
      DashboardFragment_GeneratedInjector,
      MainMenuFragment_GeneratedInjector,
      OrderStatFragment_GeneratedInjector,
      NewsDetailFragment_GeneratedInjector,
      NewsFragment_GeneratedInjector,
      DriverWelcomeFragment_GeneratedInjector,
      PermissionLocationFragment_GeneratedInjector,
      PermissionNotificationFragment_GeneratedInjector,
      PermissionOverlayFragment_GeneratedInjector,
      PermissionWriteFragment_GeneratedInjector,
      AuctionOrderFragment_GeneratedInjector,
      AuctionWaitingFragment_GeneratedInjector,
      BorderOrderFragment_GeneratedInjector,
      ClientRatingDialogFragment_GeneratedInjector,
      CombineOrderFragment_GeneratedInjector,
      OrderInfoFragment_GeneratedInjector,
      OrderInfoMenuFragment_GeneratedInjector,
      MarketTariffInfoFragment_GeneratedInjector,
      MeetingLogoFragment_GeneratedInjector,
      NewFreeOrdersFragment_GeneratedInjector,
      OrderListFragment_GeneratedInjector,
      RefuseReasonDialogFragment_GeneratedInjector,
      RegularOrderFragment_GeneratedInjector,
      OrderFiltersDistrsControlBottomSheetDialogFragment_GeneratedInjector,
      OrdersFiltersDistrsEditFragment_GeneratedInjector,
      OrderFiltersDistrsContentBottomSheetDialogFragment_GeneratedInjector,
      OrderFiltersDistrsDistrsFragment_GeneratedInjector,
      OrderHistoryBillBottomSheetDialogFragment_GeneratedInjector,
      OrdersHistoryChatFragment_GeneratedInjector,
      OrdersHistoryDetailFragment_GeneratedInjector,
      OrdersHistoryFeedbackFragment_GeneratedInjector,
      OrdersHistoryListFragment_GeneratedInjector,
      OrdersHistoryFilterBottomSheetDialogFragment_GeneratedInjector,
      OrdersHistoryMapFragment_GeneratedInjector,
      PaymentQrBottomFragment_GeneratedInjector,
      PhotoInspectionFragment_GeneratedInjector,
      ReferralSystemFragment_GeneratedInjector,
      CommonPreferencesFragment_GeneratedInjector,
      FunctionalPreferencesFragment_GeneratedInjector,
      MainPreferencesFragment_GeneratedInjector,
      MessagePreferencesFragment_GeneratedInjector,
      ObdPreferencesFragment_GeneratedInjector,
      SoundPreferencesFragment_GeneratedInjector,
      SoundPreferenceDialogFragment_GeneratedInjector,
      ShiftListFragment_GeneratedInjector,
      SystemMessageFragment_GeneratedInjector,
      AvailableCarsFragment_GeneratedInjector,
      CrewsListFragment_GeneratedInjector,
      BillFragment_GeneratedInjector,
      BillSumFragment_GeneratedInjector,
      HandSumFragment_GeneratedInjector,
      ParkFragment_GeneratedInjector,
      ParkOrdersFragment_GeneratedInjector,
      TaximeterCalcFragment_GeneratedInjector,
      TaximeterFragment_GeneratedInjector,
      InspectionHistoryFragment_GeneratedInjector,
      WaybillHistoryFragment_GeneratedInjector,
      WaybillListFragment_GeneratedInjector,
      WaybillQrCodeBottomSheetDialogFragment_GeneratedInjector,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    // Dagger implements this builder for FragmentC. Hilt's fragment manager requests it through
    // the FragmentComponentBuilderEntryPoint on ActivityC and seeds it with the fragment instance.
    // The result is one FragmentC per injected fragment, while the parent ActivityC is shared by
    // the fragments of that activity. FragmentC also implements
    // DefaultViewModelFactories.FragmentEntryPoint, through which fragments get their view-model
    // factory, and the entry point used to build ViewWithFragmentC children.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installed only in ActivityC's list, which makes FragmentC a child of ActivityC. Lookup then
   * reaches every ancestor. For example, OrderInfoFragment, injected through FragmentC, can use
   * OrderInfoDomainModule in FragmentC, MainActivityDomainModule in ActivityC,
   * AuthMainSourceModule in ActivityRetainedC and AppModule in SingletonC. A module moved from
   * FragmentC up to ActivityC stays visible to every fragment. A module moved down from ActivityC
   * to FragmentC becomes hidden from activities and plain views.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Maps FragmentComponentBuilder, the type Hilt's fragment entry point returns, onto
     * FragmentC.Builder. Without this alias, ActivityC could not satisfy
     * FragmentComponentBuilderEntryPoint, and the activity-level graph would fail validation. As
     * with the other builder bindings, nothing is created here: the request is answered with the
     * builder Dagger already makes for the child.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * View-level child of ActivityC and sibling of FragmentC, serving MapViewWrapper, OrderInfoView
   * and StatusPanelView. Only HiltWrapper_MapViewModule and StatusPanelDomainModule are added
   * here. These views therefore see activity, retained and root bindings, but no fragment modules.
   * OrderInfoView, for example, cannot reach OrderInfoDomainModule, which lives in FragmentC. A
   * view that needs fragment bindings would go through ViewWithFragmentC instead.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_MapViewModule.class,
          StatusPanelDomainModule.class
      }
  )
  public abstract static class ViewC implements ViewComponent, GeneratedComponent, MapViewWrapper_GeneratedInjector,
      OrderInfoView_GeneratedInjector, StatusPanelView_GeneratedInjector {
    // Dagger implements this builder. Hilt's view manager obtains it through the
    // ViewComponentBuilderEntryPoint on ActivityC and seeds it with the view instance, so each
    // injected view gets its own ViewC under its activity's component. The view instance is the
    // only runtime input, since nothing is added to ViewComponentBuilder here.
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Puts ViewC under ActivityC, the only list that installs this module. Its absence from
   * FragmentC's list is what keeps plain views out of fragment scope and limits them to
   * activity-level and higher bindings, plus the two modules ViewC installs itself.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Exposes ViewC.Builder as ViewComponentBuilder so that the view entry point on ActivityC
     * resolves. The method is only a binding declaration and is never invoked. Dagger answers any
     * request for ViewComponentBuilder inside ActivityC with the nested builder, and build() on
     * that builder yields a ViewC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * View-model child of ActivityRetainedC, placed beside ActivityC rather than under it.
   * CombineOrderDataModule and CombineOrderDomainModule are installed only here, so their objects
   * can be injected into view models but not into CombineOrderFragment, which is built in
   * FragmentC in the other branch. CombineOrderViewModel_HiltModules.BindsModule contributes the
   * view-model binding, pairing with the KeyModule in ActivityRetainedC.
   * HiltWrapper_HiltViewModelFactory_ViewModelModule, together with ViewModelFactoriesEntryPoint,
   * lets Hilt's factory pull view models out of this component.
   */
  @Subcomponent(
      modules = {
          CombineOrderDataModule.class,
          CombineOrderDomainModule.class,
          CombineOrderViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Dagger implements this builder, whose inputs are the seeds declared by
    // ViewModelComponentBuilder, such as the SavedStateHandle. HiltViewModelFactory opens a fresh
    // ViewModelC for each view model it constructs. Objects built here, including any scoped to
    // this component, are therefore not shared between two view models, even two of the same
    // class.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Placed in ActivityRetainedC's list, so view models hang from the retained level. They can use
   * the AuthMain, CandidateMain and dashboard-calendar sources, SavedStateHandle support and
   * everything at the root, but no ActivityC, FragmentC or ViewC module.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Lets the factory ask for ViewModelComponentBuilder and receive ViewModelC.Builder. Removing
     * it would leave Hilt's view-model factory with no way to open a view-model component, and
     * CombineOrderViewModel's data and domain bindings would become unreachable.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @Subcomponent(
      modules = {
          AboutApplicationDataModule.class,
          AboutApplicationModule.class,
          ActivePollDataModule.class,
          ActivePollModule.class,
          ActivePollPresentationModule.class,
          AuthMainModule.class,
          CandidateMainModule.class,
          CandidatePhotoDataModule.class,
          CandidatePhotoModule.class,
          CarAttributesDataModule.class,
          ru.zenrenix.www.carattribute.data.CarAttributesDataModule.class,
          ru.zenrenix.www.carattribute.domain.CarAttributesModule.class,
          DriverAttributesDataModule.class,
          DriverManualDomainModule.class,
          DriverManualRepositoryModule.class,
          DriverReleaseDataModule.class,
          DriverReleaseModule.class,
          FcmMessageModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          HiltWrapper_MapPointPickerDataModule.class,
          HiltWrapper_MapPointPickerDomainModule.class,
          HiltWrapper_MapPointPickerPresentationModule.class,
          HiltWrapper_RoutePointPickerActivityDomainModule.class,
          MainActivityDataModule.class,
          MainActivityDomainModule.class,
          MainActivityModule.class,
          MapNavigatorModule.class,
          OnBoardingDomainModule.class,
          OnBoardingPresentationModule.class,
          ParkingPickerDataModule.class,
          ParkingPickerModule.class,
          ParkingPickerPresentationModule.class,
          PreferenceActivityModule.class,
          PreferenceActivityPresentationModule.class,
          ProfileDomainModule.class,
          ProfileRepositoryModule.class,
          ReservationCalendarDataModule.class,
          ReservationCalendarDomainModule.class,
          SplashDataModule.class,
          SplashDomainModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          VideoPlayerDomainModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      GeneratedComponent,
      AboutApplicationActivity_GeneratedInjector,
      ActivePollActivity_GeneratedInjector,
      AuthMainActivity_GeneratedInjector,
      BlockingActivity_GeneratedInjector,
      CandidateMainActivity_GeneratedInjector,
      CarAttributesActivity_GeneratedInjector,
      ReservationCalendarActivity_GeneratedInjector,
      DriverReleaseActivity_GeneratedInjector,
      FcmMessageActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      MapPointPickerActivity_GeneratedInjector,
      RoutePointPickerActivity_GeneratedInjector,
      ProfileActivity_GeneratedInjector,
      DriverManualActivity_GeneratedInjector,
      OnBoardingActivity_GeneratedInjector,
      VideoPlayerActivity_GeneratedInjector,
      ParkingPickerActivity_GeneratedInjector,
      PreferenceActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      AlarmAct_GeneratedInjector,
      CrewsListAct_GeneratedInjector,
      MessageErrorAuth_GeneratedInjector,
      PriorityAct_GeneratedInjector,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint {
    // Dagger implements this builder. Hilt's activity manager asks for it through the
    // ActivityComponentBuilderEntryPoint on ActivityRetainedC and seeds it with the activity
    // instance. ActivityC also implements the activity view-model entry points and the builder
    // entry points for FragmentC and ViewC. Activities therefore get their view-model factory and
    // their fragment and view builders from this one component.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installed only by ActivityRetainedC, which places activities one level below the retained
   * component. An activity recreated after a configuration change gets a new ActivityC under the
   * same retained parent. Bindings held in ActivityRetainedC therefore carry over, while bindings
   * from the modules listed in ActivityC are built again.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Satisfies the activity builder entry point by binding ActivityComponentBuilder to
     * ActivityC.Builder. The alias costs nothing at run time because Dagger hands back the nested
     * builder directly. Without it, ActivityRetainedC could not implement
     * ActivityComponentBuilderEntryPoint, and no activity could be injected.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Deepest component and child of FragmentC, with no modules and no injector interfaces of its
   * own. Everything it can supply comes from FragmentC and the components above. A view built here
   * can therefore use fragment-level modules such as PrinterModule or OrderInfoDomainModule, which
   * ViewC cannot reach. It implements only the standard component interfaces, so it exposes no
   * member-injection methods itself.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Dagger implements this builder. FragmentC's ViewWithFragmentComponentBuilderEntryPoint is
     * how Hilt's view manager obtains it, seeding it with the view so that each such view gets its
     * own instance under its fragment's component. Because the parent is a FragmentC, two views in
     * different fragments see different fragment-level objects.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Only FragmentC installs this module, so fragment-hosted views always sit below one fragment's
   * component. Installing it in ActivityC instead would cut those views off from every module
   * listed in FragmentC and leave them no better off than ViewC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Binds ViewWithFragmentComponentBuilder to ViewWithFragmentC.Builder so the entry point on
     * FragmentC resolves. Like the other builder bindings, it is an abstract declaration read only
     * by Dagger. The builder Dagger makes for ViewWithFragmentC is returned unchanged whenever the
     * Hilt builder type is requested inside a fragment's component.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }
}
