package com.allevan.interfacekit.multiproject

/** The project-switching page's data under the name its fragment uses. */
public typealias ProjectSwitchingLayoutData = ProjectSwitchingData
