package io.lorralor.sharedmodule.model

typealias KmmTaskParticipant = KmmCampaignParticipant
