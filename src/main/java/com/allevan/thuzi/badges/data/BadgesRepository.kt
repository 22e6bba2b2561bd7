package com.allevan.thuzi.badges.data

/** Same as [BadgeDataSource]: the badges of the attendee and their images. */
public typealias BadgesRepository = BadgeDataSource
