/*
 * A Retrofit converter factory that acts only on enum classes and leaves all other types to other
 * factories.
 */
package alvotor.apps.android.driver.di

import java.lang.reflect.Type
import kotlinx.serialization.serializer
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Writes enum parameters (@Query, @Path, @Field) by their @SerialName, as the JSON converter
 * writes them in bodies, instead of by their constant name.
 */
class EnumStringConverterFactory : Converter.Factory() {
    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        if (type !is Class<*> || !type.isEnum) return null
        val descriptor = serializer(type).descriptor
        // Element i of an enum's descriptor is constant i, so ordinal 2 yields the third
        // constant's serial name.
        return Converter<Enum<*>, String> { descriptor.getElementName(it.ordinal) }
    }
}
