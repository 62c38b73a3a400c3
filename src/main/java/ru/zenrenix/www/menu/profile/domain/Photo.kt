/*
 * Pairs a template and a result image location for one photo.
 */
package ru.zenrenix.www.menu.profile.domain

import android.net.Uri
import java.util.Optional

data class Photo(
    val templatePhotoUri: Optional<Uri> = Optional.empty(),
    val resultPhotoUri: Optional<Uri> = Optional.empty()
)
