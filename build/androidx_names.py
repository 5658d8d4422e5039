#!/usr/bin/env python3
"""Unpacks a jar built on the old support library into a class folder,
renaming its class references to androidx in each class file's constant pool."""
import re, struct, sys, zipfile, os

RENAMES = [
    ("android/support/v7/widget/helper/", "androidx/recyclerview/widget/"),
    ("android/support/v7/widget/", "androidx/recyclerview/widget/"),
    ("android/support/v4/util/", "androidx/collection/"),
    ("android/support/v4/widget/", "androidx/core/widget/"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/content/", "androidx/core/content/"),
    ("android/support/annotation/", "androidx/annotation/"),
]

def rename(text):
    for old, new in RENAMES:
        text = text.replace(old, new).replace(old.replace("/", "."), new.replace("/", "."))
    return text

def rewrite(data):
    count = struct.unpack(">H", data[8:10])[0]
    out = bytearray(data[:10])
    i, n = 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = rename(data[i + 3:i + 3 + length].decode("utf-8", "surrogatepass")).encode("utf-8", "surrogatepass")
            out += bytes([1]) + struct.pack(">H", len(s)) + s
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            if tag in (5, 6):
                n += 1
        n += 1
    return bytes(out + data[i:])

jar, dest = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(jar) as z:
    for name in z.namelist():
        if name.endswith("/") or name.startswith("META-INF/"):
            continue
        data = z.read(name)
        if name.endswith(".class"):
            data = rewrite(data)
        path = os.path.join(dest, rename(name))
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(data)
