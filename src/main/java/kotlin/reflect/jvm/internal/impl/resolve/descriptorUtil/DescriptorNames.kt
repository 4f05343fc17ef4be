package kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName

/** kotlin-reflect's own fqNameOrNull, which its stripped metadata hides from Kotlin callers. */
fun DeclarationDescriptor.fqNameOrNull(): FqName? = DescriptorUtilsKt.fqNameOrNull(this)
