# Builds a "supplement" resource apk of package 'android' that declares the API-35 public
# framework resources missing from Debian's (API 29) framework-res.apk, so aapt v1 can link
# newer AndroidX/material resources with: -I framework-res.apk -I <this apk>.
import os, re, subprocess, sys
from xml.sax.saxutils import escape

TYPES = ['attr', 'id', 'style', 'string', 'dimen', 'color', 'drawable', 'integer', 'bool', 'array']
ATTR_FORMAT = 'reference|string|integer|boolean|color|float|dimension|fraction'


def run(cmd):
    p = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.PIPE, universal_newlines=True)
    if p.returncode != 0:
        sys.exit('android_supplement: %s failed (exit %d):\n%s%s'
                 % (cmd[0], p.returncode, p.stdout[-4000:], p.stderr[-4000:]))
    return p.stdout


def api_resources(jar):
    """{(type, name): id} from the public constants of android.R$<type> in the jar."""
    out = run(['javap', '-constants', '-classpath', jar] + ['android.R$' + t for t in TYPES])
    res, cur = {}, None
    for line in out.splitlines():
        m = re.search(r'class android\.R\$(\w+)', line)
        if m:
            cur = m.group(1)
            continue
        m = re.search(r'public static final int (\w+) = (-?\d+);', line)
        if m and cur:
            name = m.group(1).replace('_', '.') if cur == 'style' else m.group(1)
            res[(cur, name)] = int(m.group(2)) & 0xffffffff
    return res


def framework_resources(apk):
    """{(type, name)} of every resource (public or not) in framework-res.apk."""
    out = run(['aapt', 'dump', 'resources', apk])
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:([^/\s]+)/([^:\s]+):', out))


def value_xml(t, n):
    return {
        'attr': '<attr name="%s" format="%s"/>' % (n, 'float' if n == 'lStar' else ATTR_FORMAT),
        'id': '<item type="id" name="%s"/>' % n,
        'style': '<style name="%s" parent=""/>' % n,
        'string': '<string name="%s">%s</string>' % (n, n),
        'dimen': '<dimen name="%s">0dp</dimen>' % n,
        'color': '<color name="%s">#ff000000</color>' % n,
        'drawable': '<drawable name="%s">#00000000</drawable>' % n,
        'integer': '<integer name="%s">0</integer>' % n,
        'bool': '<bool name="%s">false</bool>' % n,
        'array': '<array name="%s"/>' % n,
    }[t]


def write(path, lines):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n' + '\n'.join(lines) + '\n')


def main(argv):
    if len(argv) != 5:
        sys.exit('usage: %s ANDROID_ALL_JAR FRAMEWORK_RES_APK OUT_APK WORK_DIR' % argv[0])
    jar, fw_apk, out_apk, work = argv[1:]
    if os.path.exists(out_apk) and all(os.path.getmtime(out_apk) > os.path.getmtime(p)
                                       for p in (jar, fw_apk)):
        print('android_supplement: %s is up to date' % out_apk)
        return
    have = framework_resources(fw_apk)
    if not have:
        sys.exit('android_supplement: no resources found in %s' % fw_apk)
    missing = sorted((rid, t, n) for (t, n), rid in api_resources(jar).items()
                     if (t, n) not in have)
    if not missing:
        sys.exit('android_supplement: nothing missing from %s?' % fw_apk)
    public, values, counts = ['<resources>'], ['<resources>'], {}
    for rid, t, n in missing:
        public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (t, escape(n), rid))
        values.append('  ' + value_xml(t, escape(n)))
        counts[t] = counts.get(t, 0) + 1
    res = os.path.join(work, 'res')
    write(os.path.join(res, 'values', 'public.xml'), public + ['</resources>'])
    write(os.path.join(res, 'values', 'values.xml'), values + ['</resources>'])
    manifest = os.path.join(work, 'AndroidManifest.xml')
    write(manifest, ['<manifest xmlns:android="http://schemas.android.com/apk/res/android"'
                     ' package="android"/>'])
    os.makedirs(os.path.dirname(os.path.abspath(out_apk)), exist_ok=True)
    tmp = out_apk + '.tmp'
    run(['aapt', 'package', '-f', '-x', '-M', manifest, '-S', res, '-F', tmp])
    os.replace(tmp, out_apk)
    print('android_supplement: wrote %s with %d resources (%s)' % (
        out_apk, len(missing), ', '.join('%s %d' % kv for kv in sorted(counts.items()))))


if __name__ == '__main__':
    main(sys.argv)
