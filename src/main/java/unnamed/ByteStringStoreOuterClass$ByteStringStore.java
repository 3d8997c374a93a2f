package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code ByteStringStore}
 */
public final class ByteStringStoreOuterClass$ByteStringStore extends
        GeneratedMessageLite<ByteStringStoreOuterClass$ByteStringStore,
                ByteStringStoreOuterClass$ByteStringStore.ByteStringStoreBuilder> implements
        // @@protoc_insertion_point(message_implements:ByteStringStore)
        MessageLiteOrBuilder {
    private ByteStringStoreOuterClass$ByteStringStore() {
        data_ = ByteString.EMPTY;
    }
    public static final int DATA_FIELD_NUMBER = 1;
    private ByteString data_;
    /**
     * <code>bytes data = 1;</code>
     * @return The data.
     */
    public ByteString getData() {
        return data_;
    }
    /**
     * <code>bytes data = 1;</code>
     * @param value The data to set.
     */
    private void setData(ByteString value) {
        value.getClass();

        data_ = value;
    }
    /**
     * <code>bytes data = 1;</code>
     */
    private void clearData() {

        data_ = getDefaultInstance().getData();
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ByteStringStoreOuterClass$ByteStringStore.ByteStringStoreBuilder newBuilder() {
        return (ByteStringStoreOuterClass$ByteStringStore.ByteStringStoreBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Protobuf type {@code ByteStringStore}
     */
    public static final class ByteStringStoreBuilder extends
            GeneratedMessageLite.Builder<
                    ByteStringStoreOuterClass$ByteStringStore, ByteStringStoreOuterClass$ByteStringStore.ByteStringStoreBuilder> implements
            // @@protoc_insertion_point(builder_implements:ByteStringStore)
            MessageLiteOrBuilder {
        // Construct using ByteStringStoreOuterClass.ByteStringStore.newBuilder()
        private ByteStringStoreBuilder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>bytes data = 1;</code>
         * @param value The data to set.
         */
        public ByteStringStoreOuterClass$ByteStringStore.ByteStringStoreBuilder setData2(ByteString value)
        {
            copyOnWrite();
            instance.setData(value);
            return this;
        }
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseDelimitedFrom(



            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ByteStringStoreOuterClass$ByteStringStore.ByteStringStoreBuilder newBuilder(ByteStringStoreOuterClass$ByteStringStore prototype) {
        return (ByteStringStoreOuterClass$ByteStringStore.ByteStringStoreBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }


    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ByteStringStoreOuterClass$ByteStringStore();
            }
            case NEW_BUILDER: {
                return new ByteStringStoreOuterClass$ByteStringStore.ByteStringStoreBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "data_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<ByteStringStoreOuterClass$ByteStringStore> parser = PARSER;
                if (parser == null) {
                    synchronized (ByteStringStoreOuterClass$ByteStringStore.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<ByteStringStoreOuterClass$ByteStringStore>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ByteStringStore)
    private static final ByteStringStoreOuterClass$ByteStringStore DEFAULT_INSTANCE;
    static {
        ByteStringStoreOuterClass$ByteStringStore defaultInstance = new ByteStringStoreOuterClass$ByteStringStore();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                ByteStringStoreOuterClass$ByteStringStore.class, defaultInstance);
    }

    public static ByteStringStoreOuterClass$ByteStringStore getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ByteStringStoreOuterClass$ByteStringStore> PARSER;

    public static Parser<ByteStringStoreOuterClass$ByteStringStore> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
