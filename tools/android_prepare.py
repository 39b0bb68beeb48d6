#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml): turns the AAR dependencies into what a
JVM build can use, and links the app's resources with Debian's aapt v1.

1. Explodes each AAR that Maven resolved (target/aars-main.txt, target/aars-test.txt): its classes.jar and
   libs/*.jar go to target/classes (test-only AARs to target/test-classes).
2. Rewrites the AARs' res so that aapt v1 reads it (same names, same R fields).
3. Runs aapt over src/main/res and every AAR's res (app first, each library before its dependencies),
   writing R.java for the app and each library package and target/resources.ap_.
4. Makes the app's R.<type> classes non-final and each library's R.<type> an empty subclass of them.
5. Writes com/android/tools/test_config.properties, which Robolectric reads in binary resource mode.

Usage: android_prepare.py ANDROID_ALL_JAR FRAMEWORK_RES_APK   (run from the project root)
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

APP_PACKAGE = 'com.bratedex.eyecare'
TARGET = 'target'
AARS = os.path.join(TARGET, 'aars')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
APK = os.path.join(TARGET, 'resources.ap_')
MANIFEST = os.path.join('src', 'main', 'AndroidManifest.xml')
RES = os.path.join('src', 'main', 'res')


def read_paths(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith('.aar')]


def explode(aar):
    out = os.path.join(AARS, os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out + '.tmp')
        os.rename(out + '.tmp', out)
    return out


def unpack_jars(lib, dest):
    jars = [os.path.join(lib, 'classes.jar')] + sorted(glob.glob(os.path.join(lib, 'libs', '*.jar')))
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith('/') or n.endswith('module-info.class') or n.startswith('META-INF/versions/'):
                    continue
                if n.startswith('META-INF/') and not n.endswith('.kotlin_module'):
                    continue
                target = os.path.join(dest, n)
                os.makedirs(os.path.dirname(target), exist_ok=True)
                with z.open(n) as src, open(target, 'wb') as dst:
                    shutil.copyfileobj(src, dst)


ATTR_FORMAT = [re.compile(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"'),
               re.compile(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")')]
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)')
FRACTION = re.compile(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>')
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>\s*')


def fix_res(lib):
    """A copy of the AAR's res that aapt v1 accepts; returns its path or None."""
    src = os.path.join(lib, 'res')
    if not os.path.isdir(src):
        return None
    dst = os.path.join(lib, 'res-aapt1')
    if os.path.isdir(dst):
        return dst
    files = [os.path.join(d, f) for d, _, fs in os.walk(src) for f in fs]
    if not files:
        return None
    macros = {}
    for f in files:
        if f.endswith('.xml') and os.path.basename(os.path.dirname(f)).startswith('values'):
            for m in MACRO.finditer(open(f, encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2)
    for f in files:
        out = os.path.join(dst, os.path.relpath(f, src))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if not f.endswith('.xml'):
            shutil.copyfile(f, out)
            continue
        text = open(f, encoding='utf-8').read()
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            text = ATTR_FORMAT[0].sub(r'\1', text)
            text = ATTR_FORMAT[1].sub(r'<attr \1', text)
            text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
            text = FRACTION.sub(r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            text = MACRO.sub('', text)
        else:
            text = text.replace('"@id/', '"@+id/')
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
        open(out, 'w', encoding='utf-8').write(text)
    return dst


def pom_deps(aar):
    """The artifactIds an AAR's POM depends on (for ordering the -S list)."""
    pom = aar[:-4] + '.pom'
    if not os.path.exists(pom):
        return set()
    root = ET.fromstring(re.sub(r'\sxmlns="[^"]+"', '', open(pom, encoding='utf-8').read(), count=1))
    return {d.findtext('groupId') + ':' + d.findtext('artifactId') for d in root.findall('dependencies/dependency')}


def coordinate(aar):
    parts = os.path.normpath(aar).split(os.sep)
    i = parts.index('repository')
    return '.'.join(parts[i + 1:-3]) + ':' + parts[-3]


def order(aars):
    """Each library before the libraries it depends on."""
    by_coord = {coordinate(a): a for a in aars}
    deps = {a: {by_coord[d] for d in pom_deps(a) if d in by_coord} for a in aars}
    done, out = set(), []

    def visit(a):
        if a in done:
            return
        done.add(a)
        for d in sorted(deps[a]):
            visit(d)
        out.append(a)
    for a in sorted(aars):
        visit(a)
    return list(reversed(out))


def package_of(lib):
    m = re.search(r'package="([^"]+)"', open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8').read())
    return m.group(1)


def aapt(framework, supplement, libs):
    res_dirs = [RES] + [d for d in (fix_res(l) for l in libs) if d]
    packages = sorted({package_of(l) for l in libs} - {APP_PACKAGE})
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', MANIFEST,
           '-I', framework, '-I', supplement, '-J', GEN, '-F', APK, '--extra-packages', ':'.join(packages)]
    for d in res_dirs:
        cmd += ['-S', d]
    run = subprocess.run(cmd, capture_output=True, text=True)
    noise = re.compile(r'ResourceType W|Package not found for resource|entry count inconsistent|^\s*$')
    for line in (run.stdout + run.stderr).splitlines():
        if not noise.search(line):
            print(line)
    if run.returncode:
        sys.exit('aapt failed')
    return packages


def slim_r(packages):
    app_r = os.path.join(GEN, *APP_PACKAGE.split('.'), 'R.java')
    text = open(app_r, encoding='utf-8').read()
    text = re.sub(r'public static final class (\w+) \{', r'public static class \1 {', text)
    open(app_r, 'w', encoding='utf-8').write(text)
    types = re.findall(r'public static class (\w+) \{', text)
    for p in packages:
        body = ''.join(f'    public static final class {t} extends {APP_PACKAGE}.R.{t} {{}}\n' for t in types)
        path = os.path.join(GEN, *p.split('.'), 'R.java')
        with open(path, 'w', encoding='utf-8') as f:
            f.write(f'package {p};\n\npublic final class R {{\n{body}}}\n')


def main():
    android_all, framework = sys.argv[1], sys.argv[2]
    main_aars = read_paths('aars-main.txt')
    test_aars = [a for a in read_paths('aars-test.txt') if a not in main_aars]
    inputs = [MANIFEST] + sorted(os.path.join(d, f) for d, _, fs in os.walk(RES) for f in fs)
    stamp = hashlib.sha1(repr((main_aars, test_aars, [(f, os.path.getmtime(f)) for f in inputs])).encode())
    stamp_file = os.path.join(TARGET, 'android_prepare.stamp')
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp.hexdigest() \
            and os.path.exists(APK) and os.path.exists(config):
        print('android_prepare: up to date')
        return
    libs = [explode(a) for a in order(main_aars)]
    for lib in libs:
        unpack_jars(lib, os.path.join(TARGET, 'classes'))
    for a in test_aars:
        unpack_jars(explode(a), os.path.join(TARGET, 'test-classes'))
    supplement = os.path.join(TARGET, 'android-supplement.apk')
    subprocess.run([sys.executable, os.path.join('tools', 'android_supplement.py'), android_all, framework,
                    supplement, os.path.join(TARGET, 'android-supplement')], check=True)
    slim_r(aapt(framework, supplement, libs))
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write(f'android_merged_manifest={os.path.abspath(MANIFEST)}\n'
                f'android_resource_apk={os.path.abspath(APK)}\n'
                f'android_custom_package={APP_PACKAGE}\n')
    open(stamp_file, 'w').write(stamp.hexdigest())
    print(f'android_prepare: {len(libs)} libraries, {len(test_aars)} test libraries, resources linked')


if __name__ == '__main__':
    main()
