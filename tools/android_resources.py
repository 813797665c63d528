#!/usr/bin/env python3
"""Run by Maven: unpacks the classes of the AARs in target/aars/{main,test} into target/classes and
target/test-classes, has aapt make R for the app and each AAR and the resource apk, and writes the
config through which Robolectric finds it. Usage: android_resources.py <project dir>"""
import io
import os
import re
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, classes):
    with zipfile.ZipFile(io.BytesIO(aar.read("classes.jar"))) as jar:
        jar.extractall(classes)


def unpack_res(aar, res):
    """Copies the AAR's res/, telling whether it has any; aapt 1 takes <id name="x"/> only as
    <item type="id" name="x"/>."""
    names = [n for n in aar.namelist() if n.startswith("res/") and not n.endswith("/")]
    for name in names:
        data = aar.read(name)
        if name.startswith("res/values"):
            data = re.sub(rb'<id name="([^"]*)"\s*/>', rb'<item type="id" name="\1"/>', data)
        path = os.path.join(res, name[len("res/"):])
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as out:
            out.write(data)
    return bool(names)


def main(project):
    target = os.path.join(project, "target")
    main_aars = os.path.join(target, "aars", "main")
    test_aars = os.path.join(target, "aars", "test")
    res_dirs, packages = [os.path.join(project, "src", "main", "res")], []
    for aar_name in sorted(os.listdir(main_aars)):
        with zipfile.ZipFile(os.path.join(main_aars, aar_name)) as aar:
            unpack_classes(aar, os.path.join(target, "classes"))
            manifest = aar.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            res = os.path.join(target, "aar-res", aar_name[:-len(".aar")])
            if unpack_res(aar, res):
                res_dirs.append(res)
    for aar_name in sorted(set(os.listdir(test_aars)) - set(os.listdir(main_aars))):
        with zipfile.ZipFile(os.path.join(test_aars, aar_name)) as aar:
            unpack_classes(aar, os.path.join(target, "test-classes"))

    manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
    resource_apk = os.path.join(target, "resources.ap_")
    generated = os.path.join(target, "generated-sources", "r")
    os.makedirs(generated, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-A", os.path.join(project, "src", "main", "assets"), "-I", FRAMEWORK,
                "-J", generated, "--extra-packages", ":".join(packages), "-F", resource_apk]
    subprocess.run(command, check=True)

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write("android_merged_manifest=%s\nandroid_resource_apk=%s\n"
                  "android_custom_package=com.IxmeLin.fathalqoribterjemah\n"
                  % (manifest, resource_apk))


if __name__ == "__main__":
    main(sys.argv[1])
