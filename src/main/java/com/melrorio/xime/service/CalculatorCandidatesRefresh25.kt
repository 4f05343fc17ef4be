/*
 * Suspend callback that rebuilds calculator candidates through the router, but only while the
 * calculator engine is active.
 */
package com.melrorio.xime.service

internal class CalculatorCandidatesRefresh25(
    private val router: ImeKeyRouter,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (router.service.calculatorEngine.isActive()) {
            router.updateCalculatorCandidates()
        }
    }
}
