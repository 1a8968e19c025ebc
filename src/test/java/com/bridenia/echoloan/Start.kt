package com.bridenia.echoloan

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * Starts the app outside the test suite:  mvn -q test-compile exec:exec@start
 * Runs AppTour (a Robolectric class) with JUnitCore: Robolectric needs its test runner to
 * build the Android sandbox, so the launcher is a one-test JUnit run.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppTour::class.java)
        result.failures.forEach { println(it.trace) }
        println(if (result.wasSuccessful()) "start: OK (${result.runTime} ms)" else "start: FAILED")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
