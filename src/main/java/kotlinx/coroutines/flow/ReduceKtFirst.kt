package kotlinx.coroutines.flow
