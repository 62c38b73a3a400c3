#!/usr/bin/env python3
"""Rewrites the class names in a jar:
- a Kotlin compiler plugin jar built for kotlin-compiler-embeddable (IntelliJ classes relocated to
  org.jetbrains.kotlin.com.intellij) so that it runs in kotlin-maven-plugin, which uses the plain
  kotlin-compiler. Only kotlin-parcelize-compiler needs it (no unrelocated build of it is served);
- with "support": material-calendarview 1.4.3 (the only build of it served) calls the old support
  library's ViewPager, PagerAdapter and SparseArrayCompat, which no served jar holds: they point to the
  same classes of androidx (viewpager, collection), as Android's jetifier does.
Usage: unshade.py IN.jar OUT.jar [support]"""
import struct
import sys
import zipfile

NAMES = {
    "intellij": [(b"org/jetbrains/kotlin/com/intellij/", b"com/intellij/"),
                 (b"org.jetbrains.kotlin.com.intellij.", b"com.intellij.")],
    "support": [(b"android/support/v4/view/ViewPager", b"androidx/viewpager/widget/ViewPager"),
                (b"android/support/v4/view/PagerAdapter", b"androidx/viewpager/widget/PagerAdapter"),
                (b"android/support/v4/util/SparseArrayCompat", b"androidx/collection/SparseArrayCompat"),
                (b"android/support/annotation/", b"androidx/annotation/")],
}[sys.argv[3] if len(sys.argv) > 3 else "intellij"]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def relocate(text):
    for old, new in NAMES:
        text = text.replace(old, new)
    return text


def rewrite_class(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, index = [data[:10]], 10, 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = relocate(data[pos + 3:pos + 3 + length])
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            pos += 3 + length
        else:
            size = SIZES[tag]
            out.append(data[pos:pos + 1 + size])
            pos += 1 + size
        index += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b"".join(out)


with zipfile.ZipFile(sys.argv[1]) as src, zipfile.ZipFile(sys.argv[2], "w", zipfile.ZIP_DEFLATED) as dst:
    for item in src.infolist():
        data = src.read(item)
        if item.filename.endswith(".class"):
            data = rewrite_class(data)
        elif item.filename.startswith("META-INF/services/"):
            data = relocate(data)
        dst.writestr(item, data)
