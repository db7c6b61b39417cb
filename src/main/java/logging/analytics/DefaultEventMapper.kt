package logging.analytics

import user.mapping.BasicUserMapper

/** The log channel's user: the member's id and whether it is a guest, as BasicUserMapper gives it. */
typealias DefaultEventMapper = BasicUserMapper
