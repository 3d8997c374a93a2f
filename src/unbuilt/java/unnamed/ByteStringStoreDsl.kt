/*
 * Wraps a caller-supplied protobuf builder, which can be reached only through DslCompanion.create.
 * setAddValue writes into that builder's data2 field, and build produces the message from it.
 */
package unnamed

import com.google.protobuf.ByteString

class ByteStringStoreDsl private constructor(private val builder: ByteStringStoreOuterClass.ByteStringStore.Builder) {
    fun setAddValue(value: ByteString) {
        builder.setData2(value)
    }

    fun build(): ByteStringStoreOuterClass.ByteStringStore = builder.build()

    companion object DslCompanion {
        fun create(builder: ByteStringStoreOuterClass.ByteStringStore.Builder): ByteStringStoreDsl {
            return ByteStringStoreDsl(builder)
        }
    }
}
