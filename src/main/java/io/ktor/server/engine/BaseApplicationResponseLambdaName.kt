package io.ktor.server.engine

/** The synthetic lambda class under its JVM name; the first commit holds it as BaseApplicationResponseLambda1. */
typealias `BaseApplicationResponse$$ExternalSyntheticLambda1` = BaseApplicationResponseLambda1
