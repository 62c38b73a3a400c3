package ru.zenrenix.www.candidate.candidatephoto.data

import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhoto
import ru.zenrenix.www.core.data.database.entity.candidate.CandidatePhotoEntity

/** The row of a photo: its camera angle's id and name, the taken picture and its status. */
fun CandidatePhoto.toCandidatePhotoEntity() = CandidatePhotoEntity(
    remoteId = cameraAngle.id,
    name = cameraAngle.name,
    photo = photo,
    status = status.name
)
