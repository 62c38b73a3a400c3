/*
 * Registers each of these service-scoped controllers into one Dagger map keyed by string. Whatever
 * injects a Map<String, ServiceController> then receives them all, with no field per controller.
 * Every method is a @Binds: it adds no code and only exposes an injectable concrete controller
 * under the ServiceController type. The module is installed in Hilt's ServiceComponent, so that
 * component builds the map. Adding a controller means adding one more method with its own key; two
 * methods with the same key make Dagger fail at build time.
 */
package ru.zenrenix.www.service

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ServiceComponent
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey
import ru.zenrenix.www.chat.controller.ChatController
import ru.zenrenix.www.chat.controller.TemplateMessagesController
import ru.zenrenix.www.core.presentation.controller.ServiceController
import ru.zenrenix.www.core.presentation.controller.attribute.AttributeController
import ru.zenrenix.www.core.presentation.controller.candidate.CandidateController
import ru.zenrenix.www.media.soundrule.SoundRulesController
import ru.zenrenix.www.menu.controller.CrewStateController
import ru.zenrenix.www.menu.controller.profilephoto.ProfilePhotoController
import ru.zenrenix.www.news.controller.NewsController
import ru.zenrenix.www.order.controller.leasecontract.LeaseContractController
import ru.zenrenix.www.order.controller.order.OrderController
import ru.zenrenix.www.order.controller.tariff.TariffController
import ru.zenrenix.www.orderfilters.controller.FilterDistribValidationController
import ru.zenrenix.www.orderfilters.controller.OrderDistribController
import ru.zenrenix.www.photoinspection.controller.PhotoInspectionController

/**
 * The background controllers TMService runs while it lives: each is created with the service,
 * told when the server connection has started, and destroyed with it.
 */
@Module
@InstallIn(ServiceComponent::class)
internal interface TMServiceModule {

    /**
     * The string key only tells entries apart inside the map; nothing here gives keys an order or
     * any other meaning.
     */
    @Binds
    @IntoMap
    @StringKey("order")
    fun bindOrderController(controller: OrderController): ServiceController

    @Binds
    @IntoMap
    @StringKey("tariff")
    fun bindTariffController(controller: TariffController): ServiceController

    @Binds
    @IntoMap
    @StringKey("attribute")
    fun bindAttributeController(controller: AttributeController): ServiceController

    @Binds
    @IntoMap
    @StringKey("chat")
    fun bindChatController(controller: ChatController): ServiceController

    @Binds
    @IntoMap
    @StringKey("photoInspection")
    fun bindPhotoInspectionController(controller: PhotoInspectionController): ServiceController

    @Binds
    @IntoMap
    @StringKey("profilePhoto")
    fun bindProfilePhotoController(controller: ProfilePhotoController): ServiceController

    @Binds
    @IntoMap
    @StringKey("leaseContract")
    fun bindLeaseContractController(controller: LeaseContractController): ServiceController

    @Binds
    @IntoMap
    @StringKey("orderDistrib")
    fun bindOrderDistribController(controller: OrderDistribController): ServiceController

    @Binds
    @IntoMap
    @StringKey("filterDistribValidation")
    fun bindFilterDistribValidationController(controller: FilterDistribValidationController): ServiceController

    @Binds
    @IntoMap
    @StringKey("candidate")
    fun bindCandidateController(controller: CandidateController): ServiceController

    @Binds
    @IntoMap
    @StringKey("refuseReasons")
    fun bindRefuseReasonsController(controller: RefuseReasonsController): ServiceController

    @Binds
    @IntoMap
    @StringKey("zones")
    fun bindZonesController(controller: ZonesController): ServiceController

    @Binds
    @IntoMap
    @StringKey("news")
    fun bindNewsController(controller: NewsController): ServiceController

    @Binds
    @IntoMap
    @StringKey("crewState")
    fun bindCrewStateController(controller: CrewStateController): ServiceController

    @Binds
    @IntoMap
    @StringKey("templateMessages")
    fun bindTemplateMessagesController(controller: TemplateMessagesController): ServiceController

    @Binds
    @IntoMap
    @StringKey("soundRules")
    fun bindSoundRulesController(controller: SoundRulesController): ServiceController
}
