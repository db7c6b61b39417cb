/*
 * One process-wide object implementing ActivityRepository, declaring no members.
 */
package app.impl

import arch.presentation.ui.ActivityRepository

object ActivityRepositoryImpl : ActivityRepository
