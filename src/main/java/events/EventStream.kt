package events

import kotlinx.coroutines.flow.Flow

/** A stream of signals that subscribers collect. */
typealias EventStream<T> = Flow<T>
