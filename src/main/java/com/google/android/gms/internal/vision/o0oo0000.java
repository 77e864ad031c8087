package com.google.android.gms.internal.vision;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Schema for a MessageSet-style message. It has no regular fields: data is carried as extensions
 * inside item groups, and everything else is kept as unknown fields.
 */
final class o0oo0000<T> implements oO000O0<T> {
    private final zzkk OooO00o;
    private final oO00OOO<?, ?> OooO0O0;
    private final o0O0OOO0_2<?> OooO0Oo;
    private final boolean OooO0OO;

    private o0oo0000(oO00OOO<?, ?> unknownFieldsSchema, o0O0OOO0_2<?> extensionSchema, zzkk defaultInstance) {
        this.OooO0O0 = unknownFieldsSchema;
        // When this is false, size, hash, equals and merge skip the extensions.
        this.OooO0OO = extensionSchema.OooO0oo(defaultInstance);
        this.OooO0Oo = extensionSchema;
        this.OooO00o = defaultInstance;
    }

    public static <T> o0oo0000<T> OooOO0(oO00OOO<?, ?> unknownFieldsSchema, o0O0OOO0_2<?> extensionSchema, zzkk defaultInstance) {
        return new o0oo0000<T>(unknownFieldsSchema, extensionSchema, defaultInstance);
    }

    @Override
    public final void OooO(T msg, byte[] data, int i, int limit, o0O00000_2 extensionRegistryLite) throws IOException {
        zzjb message = (zzjb) msg;
        zzlx unknownFields = message.zzb_3;
        // The shared default unknown-field set must not be mutated, so a fresh one is installed
        // first.
        if (unknownFields == zzlx.OooO00o()) {
            unknownFields = zzlx.OooO0oO();
            message.zzb_3 = unknownFields;
        }
        o0O0o00O_2 extensions = ((zzjb.zzc) msg).Oooo000();
        zzjb.zze extension = null;
        while (i < limit) {
            i = o0O0o_2.OooO(data, i, extensionRegistryLite);
            int tag = extensionRegistryLite.OooO00o;
            // Tag 11 is field 1 with wire type 3 (11 >>> 3 = 1, 11 & 7 = 3), which opens a
            // MessageSet item group.
            if (tag != 11) {
                // Outside a group, only length-delimited fields (wire type 2) are looked up as
                // extensions; all other fields are skipped.
                if ((tag & 7) == 2) {
                    extension = (zzjb.zze) this.OooO0Oo.OooO0OO(extensionRegistryLite.OooO0Oo, this.OooO00o, tag >>> 3);
                    if (extension != null) {
                        i = o0O0o_2.OooO0oO(oO0000Oo.OooO00o().OooO0O0(extension.OooO0OO.getClass()), data, i, limit, extensionRegistryLite);
                        extensions.OooO0oo(extension.OooO0Oo, extensionRegistryLite.OooO0OO);
                    } else {
                        // Length-delimited fields with no registered extension are kept as unknown
                        // fields.
                        i = o0O0o_2.OooO0OO(tag, data, i, limit, unknownFields, extensionRegistryLite);
                    }
                    continue;
                }
                i = o0O0o_2.OooO00o(tag, data, i, limit, extensionRegistryLite);
                continue;
            }
            // MessageSet item group: type id (field 2) and message bytes (field 3)
            int typeId = 0;
            zzht messageBytes = null;
            while (i < limit) {
                i = o0O0o_2.OooO(data, i, extensionRegistryLite);
                int itemTag = extensionRegistryLite.OooO00o;
                int fieldNumber = itemTag >>> 3;
                int wireType = itemTag & 7;
                if (fieldNumber != 2) {
                    if (fieldNumber == 3) {
                        // The message is parsed directly only when the type id came first and
                        // resolved. Otherwise its raw bytes are kept.
                        if (extension != null) {
                            i = o0O0o_2.OooO0oO(oO0000Oo.OooO00o().OooO0O0(extension.OooO0OO.getClass()), data, i, limit, extensionRegistryLite);
                            extensions.OooO0oo(extension.OooO0Oo, extensionRegistryLite.OooO0OO);
                            continue;
                        }
                        if (wireType == 2) {
                            i = o0O0o_2.OooOOo0(data, i, extensionRegistryLite);
                            messageBytes = (zzht) extensionRegistryLite.OooO0OO;
                            continue;
                        }
                    }
                } else if (wireType == 0) {
                    i = o0O0o_2.OooO(data, i, extensionRegistryLite);
                    typeId = extensionRegistryLite.OooO00o;
                    extension = (zzjb.zze) this.OooO0Oo.OooO0OO(extensionRegistryLite.OooO0Oo, this.OooO00o, typeId);
                    continue;
                }
                // Tag 12 is field 1 with wire type 4, which closes the item group.
                if (itemTag == 12) {
                    break;
                }
                i = o0O0o_2.OooO00o(itemTag, data, i, limit, extensionRegistryLite);
            }
            // A message whose type id is unresolved is stored as unknown length-delimited field
            // typeId. For example, typeId 5 gives tag 5 << 3 | 2 = 42.
            if (messageBytes != null) {
                unknownFields.OooO0OO(typeId << 3 | 2, messageBytes);
            }
        }
        // Stopping short of limit or running past it both mean malformed input.
        if (i != limit) {
            throw zzjk.zzg();
        }
    }

    @Override
    public final void OooO0oo(T msg, oO000O0O reader, zzio extensionRegistryLite) throws IOException {
        oO00OOO<?, ?> unknownFieldsSchema = this.OooO0O0;
        o0O0OOO0_2<?> extensionSchema = this.OooO0Oo;
        Object unknownFields = unknownFieldsSchema.OooOOOO(msg);
        o0O0o00O_2<?> extensions = extensionSchema.OooO(msg);
        try {
            boolean more;
            do {
                // Integer.MAX_VALUE from zza() is treated as end of input.
                if (reader.zza() == Integer.MAX_VALUE) {
                    return;
                }
                int tag = reader.zzb();
                if (tag == 11) {
                    int typeId = 0;
                    Object extension = null;
                    zzht messageBytes = null;
                    while (reader.zza() != Integer.MAX_VALUE) {
                        int itemTag = reader.zzb();
                        // Tag 16 is field 2 as a varint (the type id). Tag 26 is field 3,
                        // length-delimited (the message).
                        if (itemTag == 16) {
                            typeId = reader.OooOoO0();
                            extension = extensionSchema.OooO0OO(extensionRegistryLite, this.OooO00o, typeId);
                            continue;
                        }
                        if (itemTag == 26) {
                            if (extension != null) {
                                extensionSchema.OooO0o(reader, extension, extensionRegistryLite, extensions);
                                continue;
                            }
                            // The type id is not known yet, so the raw bytes are kept and resolved
                            // after the group ends.
                            messageBytes = reader.OooOOo();
                            continue;
                        }
                        if (!reader.OooO00o()) {
                            break;
                        }
                    }
                    // The group must close with tag 12; anything else throws.
                    if (reader.zzb() != 12) {
                        throw zzjk.zze();
                    }
                    if (messageBytes != null) {
                        // When the type id arrived after the message, the saved bytes are parsed
                        // now if the extension is known, or else stored as unknown field typeId.
                        if (extension != null) {
                            extensionSchema.OooO0o0(messageBytes, extension, extensionRegistryLite, extensions);
                        } else {
                            ((oO00OOO) unknownFieldsSchema).OooO0o0(unknownFields, typeId, messageBytes);
                        }
                    }
                } else {
                    // Top-level fields that are not length-delimited are skipped, and a false
                    // result ends the loop.
                    if ((tag & 7) != 2) {
                        more = reader.OooO00o();
                        continue;
                    }
                    Object extension = extensionSchema.OooO0OO(extensionRegistryLite, this.OooO00o, tag >>> 3);
                    if (extension == null) {
                        more = ((oO00OOO) unknownFieldsSchema).OooOO0(unknownFields, reader);
                        continue;
                    }
                    extensionSchema.OooO0o(reader, extension, extensionRegistryLite, extensions);
                }
                more = true;
            } while (more);
        } finally {
            ((oO00OOO) unknownFieldsSchema).OooOOO(msg, unknownFields);
        }
    }

    @Override
    public final void OooO0oO(T msg, oO0 writer) throws IOException {
        Iterator iterator = this.OooO0Oo.OooO0O0(msg).OooOOOo();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            zziw descriptor = (zziw) entry.getKey();
            // An extension that is not of message type, or has either descriptor flag set, is
            // rejected as an invalid MessageSet item.
            if (descriptor.OooO00o() != zzmo.MESSAGE || descriptor.OooO0O0() || descriptor.OooO0Oo()) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }
            // Entries of type o0OO00OO_2 are written from the value held by OooO00o(), not from
            // getValue().
            if (entry instanceof o0OO00OO_2) {
                writer.OooOO0(descriptor.zza(), ((o0OO00OO_2) entry).OooO00o().OooO0Oo());
                continue;
            }
            writer.OooOO0(descriptor.zza(), entry.getValue());
        }
        oO00OOO<?, ?> unknownFieldsSchema = this.OooO0O0;
        ((oO00OOO) unknownFieldsSchema).OooOOO0(unknownFieldsSchema.OooOO0O(msg), writer);
    }

    @Override
    public final boolean OooO0OO(T msg) {
        o0O0o00O_2 extensions = this.OooO0Oo.OooO0O0(msg);
        return extensions.OooOOoo();
    }

    @Override
    public final T zza() {
        return (T) this.OooO00o.OooO0oO().OooO0Oo();
    }

    @Override
    public final int OooO0Oo(T msg) {
        oO00OOO<?, ?> unknownFieldsSchema = this.OooO0O0;
        int size = ((oO00OOO) unknownFieldsSchema).OooOOo(unknownFieldsSchema.OooOO0O(msg));
        if (this.OooO0OO) {
            size += this.OooO0Oo.OooO0O0(msg).OooOo00();
        }
        return size;
    }

    @Override
    public final int OooO00o(T msg) {
        // The hash of the unknown fields is combined with the extensions' hash through the
        // multiplier 53, only when extensions are enabled.
        int hashCode = this.OooO0O0.OooOO0O(msg).hashCode();
        if (this.OooO0OO) {
            hashCode = (hashCode * 53) + this.OooO0Oo.OooO0O0(msg).hashCode();
        }
        return hashCode;
    }

    @Override
    public final void OooO0O0(T msg) {
        this.OooO0O0.OooOOo0(msg);
        this.OooO0Oo.OooOO0(msg);
    }

    @Override
    public final void OooO0o(T msg, T other) {
        oO0Ooooo.OooOOOO(this.OooO0O0, msg, other);
        if (this.OooO0OO) {
            oO0Ooooo.OooOOO0(this.OooO0Oo, msg, other);
        }
    }

    @Override
    public final boolean OooO0o0(T msg, T other) {
        if (!this.OooO0O0.OooOO0O(msg).equals(this.OooO0O0.OooOO0O(other))) {
            return false;
        }
        if (this.OooO0OO) {
            return this.OooO0Oo.OooO0O0(msg).equals(this.OooO0Oo.OooO0O0(other));
        }
        return true;
    }
}
