#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Unpacks the AAR libraries (classes into target/classes, test-only ones into target/test-classes),
patches their res for Debian's aapt v1 with the API 29 framework-res.apk (shared/build-notes.md),
runs aapt to make the resource apk and R (pinning the ids that the first commit's R classes give),
writes each library's R, Robolectric's test_config.properties, and target/src-tree: the sources of
src/main/java and stubs/ less those on build/not-yet.txt, plus the generated R classes.
(A stand-in that waits on a first-commit file that doesn't compile yet is listed there too.)
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PKG = 'com.bririrex.vcameraclient'
JAVA = os.path.join(ROOT, 'src/main/java')
STUBS = os.path.join(ROOT, 'stubs')
# The first commit's R classes: their ids are pinned, their fields name what each package's R holds.
FIRST_R = {
    APP_PKG: 'com/bririrex/vcameraclient/R.java',
    'com.bririrex.beltetix.app.sdk': 'com/bririrex/beltetix/app/sdk/R.java',
    'me.everything': 'me/everything/R.java',
    'beltetix.tv.danmaku.ijk.media.player': 'beltetix/tv/danmaku/ijk/media/player/R.java',
    'com.beltetix.module.videoLib': 'com/beltetix/module/videoLib/R.java',
    'com.beltetix.module.cloud.utils': 'com/beltetix/module/cloud/utils/R.java',
    'com.beltetix.module.utils': 'com/beltetix/module/utils/R.java',
}


def read_list(name):
    p = os.path.join(T, name)
    if not os.path.exists(p):
        return []
    return [x for x in open(p).read().strip().split(os.pathsep) if x]


def unzip(jar, dest):
    names = []
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/') or n.upper().startswith('META-INF/MANIFEST') or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', n):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(z.read(n))
            names.append(n)
    return names


def framework_attrs():
    cache = os.path.join(T, 'framework-attrs.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r'android:attr/(\w+)', out)))
        open(cache, 'w').write('\n'.join(names))
    return set(open(cache).read().split())


def patch_res(res, fw):
    """Makes a library's res readable by aapt v1 with API 29 (shared/build-notes.md)."""
    unknown = set()
    for d in list(os.listdir(res)):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    for d in os.listdir(res):
        for fn in os.listdir(os.path.join(res, d)):
            if not fn.endswith('.xml'):
                continue
            p = os.path.join(res, d, fn)
            s = open(p, encoding='utf-8').read()
            o = s
            if d.startswith('values'):
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', s)
                s = re.sub(r'<attr name="(android:\w+)" format="[^"]*"', r'<attr name="\1"', s)

                def attr_decl(m):
                    if m.group(1) in fw:
                        return m.group(0)
                    unknown.add(m.group(1))
                    return '<attr name="android_%s"' % m.group(1)
                s = re.sub(r'<attr name="android:(\w+)"', attr_decl, s)
                s = re.sub(r'<item name="android:(\w+)">[^<]*</item>',
                           lambda m: m.group(0) if m.group(1) in fw else '', s)
            else:
                s = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in fw else '', s)
                s = re.sub(r'"@id/', '"@+id/', s)
            if s != o:
                open(p, 'w', encoding='utf-8').write(s)
    return unknown


def parse_first_r(path):
    """(type, name) -> id of each int field in a first-commit R file."""
    out = {}
    cur = None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            cur = m.group(1)
            continue
        m = re.match(r'\s*public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and cur and cur != 'styleable':
            out[(cur, m.group(1))] = int(m.group(2), 0)
    return out


def parse_rtxt(path):
    entries = []
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            entries.append((parts[0], parts[1], parts[2], parts[3].strip()))
    return entries


def write_r(pkg, entries, gen):
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    by_type = {}
    for kind, typ, name, val in entries:
        by_type.setdefault(typ, []).append((kind, name, val))
    lines = ['package %s;' % pkg, '', 'public final class R {']
    for typ in sorted(by_type):
        lines.append('    public static final class %s {' % typ)
        for kind, name, val in by_type[typ]:
            if kind == 'int[]':
                val = '{ %s }' % val.strip('{} ')
            lines.append('        public static final %s %s = %s;' % (kind, name, val))
        lines.append('    }')
    lines.append('}')
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def aapt(res_dirs, gen, rtxt_dir, apk, assets):
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-I', FRAMEWORK, '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-J', gen, '--output-text-symbols', rtxt_dir, '-F', apk]
    for r in res_dirs:
        cmd += ['-S', r]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    p = subprocess.run(cmd, capture_output=True, text=True)
    errs = [l for l in p.stderr.splitlines() if 'has no default translation' not in l and 'warning' not in l.lower()]
    if p.returncode != 0:
        sys.stderr.write('\n'.join(errs) + '\n')
        sys.exit('aapt failed')


def main():
    os.makedirs(T, exist_ok=True)
    main_aars = read_list('aars-main.txt')
    test_aars = [a for a in read_list('aars-test.txt') if a not in main_aars]
    fw = framework_attrs()
    libs = []  # (package, res dir, R.txt)
    unknown = set()
    lib_files = set()
    for aar in main_aars + test_aars:
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(T, 'aars', name)
        stamp = os.path.join(dest, '.done')
        classes = os.path.join(T, 'classes' if aar in main_aars else 'test-classes')
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            unzip(aar, dest)
            if os.path.isdir(os.path.join(dest, 'res')):
                open(os.path.join(dest, 'unknown-attrs.txt'), 'w').write('\n'.join(sorted(patch_res(os.path.join(dest, 'res'), fw))))
            open(stamp, 'w').write('')
        unpacked = os.path.join(classes, 'META-INF', 'aar-files-' + name)
        if not os.path.exists(unpacked):
            libdir = os.path.join(dest, 'libs')
            names = []
            for jar in [os.path.join(dest, 'classes.jar')] + [os.path.join(libdir, j) for j in
                                                               (os.listdir(libdir) if os.path.isdir(libdir) else [])]:
                if os.path.exists(jar):
                    names += unzip(jar, classes)
            os.makedirs(os.path.dirname(unpacked), exist_ok=True)
            open(unpacked, 'w').write('\n'.join(names))
        if aar in main_aars:
            lib_files.update(open(unpacked).read().split('\n'))
        if aar in main_aars:
            u = os.path.join(dest, 'unknown-attrs.txt')
            if os.path.exists(u):
                unknown |= set(open(u).read().split())
            mf = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
            pkg = re.search(r'package="([^"]+)"', mf).group(1)
            res = os.path.join(dest, 'res')
            libs.append((pkg, res if os.path.isdir(res) and os.listdir(res) else None, os.path.join(dest, 'R.txt')))

    # Classes compiled by an earlier build go, so that a file taken out of the build can't be linked stale.
    classes = os.path.join(T, 'classes')
    for dp, _, files in os.walk(classes):
        for fn in files:
            rel = os.path.relpath(os.path.join(dp, fn), classes)
            if rel not in lib_files and not rel.startswith('META-INF' + os.sep + 'aar-'):
                os.remove(os.path.join(dp, fn))

    # The library attrs that API 29 lacks (android:lStar and the like) become app attrs android_X.
    extra = os.path.join(T, 'res-extra')
    shutil.rmtree(extra, ignore_errors=True)
    os.makedirs(os.path.join(extra, 'values'))
    open(os.path.join(extra, 'values', 'attrs.xml'), 'w').write(
        '<resources>\n%s</resources>\n' % ''.join('    <attr name="android_%s" format="reference|color|float|dimension|integer|boolean|string"/>\n' % a for a in sorted(unknown)))

    res_dirs = [os.path.join(ROOT, 'src/main/res'), extra] + [r for _, r, _ in libs if r]
    assets = os.path.join(ROOT, 'src/main/assets')
    gen = os.path.join(T, 'gen-r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    probe = os.path.join(T, 'aapt-probe')
    os.makedirs(os.path.join(probe, 'gen'), exist_ok=True)
    aapt(res_dirs, os.path.join(probe, 'gen'), probe, os.path.join(probe, 'probe.ap_'), assets)
    defined = {(t, n) for _, t, n, _ in parse_rtxt(os.path.join(probe, 'R.txt'))}
    for _, _, rtxt in libs:  # only the project's own resources are pinned
        if os.path.exists(rtxt):
            defined -= {(t, n) for _, t, n, _ in parse_rtxt(rtxt)}

    # Pin the ids of the first commit's R classes for each resource that is defined.
    pinned, by_id = {}, {}
    first_names = {}
    for pkg, rel in FIRST_R.items():
        ids = parse_first_r(os.path.join(JAVA, rel))
        first_names[pkg] = ids
        for key, v in ids.items():
            # aapt v1 gives attr the first type (0x7f01): attr, and the type that held 0x7f01, stay unpinned.
            if key in defined and key not in pinned and v not in by_id and key[0] != 'attr' and (v >> 16) & 0xff != 1:
                pinned[key] = v
                by_id[v] = key
    pub = os.path.join(T, 'res-public')
    shutil.rmtree(pub, ignore_errors=True)
    os.makedirs(os.path.join(pub, 'values'))
    open(os.path.join(pub, 'values', 'public.xml'), 'w').write('<resources>\n%s</resources>\n' % ''.join(
        '    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v) for (t, n), v in sorted(pinned.items(), key=lambda x: x[1])))
    aapt([res_dirs[0], pub] + res_dirs[1:], gen, T, os.path.join(T, 'resources.ap_'), assets)

    entries = parse_rtxt(os.path.join(T, 'R.txt'))
    index = {(t, n): (k, t, n, v) for k, t, n, v in entries}
    written = {APP_PKG}
    for pkg, _, rtxt in libs:
        if pkg in written or not os.path.exists(rtxt):
            continue
        written.add(pkg)
        write_r(pkg, [index[(t, n)] for _, t, n, _ in parse_rtxt(rtxt) if (t, n) in index], gen)
    for pkg, ids in first_names.items():
        if pkg in written:
            continue
        written.add(pkg)
        names = set(ids)
        for line in open(os.path.join(JAVA, FIRST_R[pkg]), encoding='utf-8'):
            m = re.match(r'\s*public static (?:final )?int\[\] (\w+)', line)
            if m:
                names |= {('styleable', n) for (t, n) in index if t == 'styleable' and (n == m.group(1) or n.startswith(m.group(1) + '_'))}
        write_r(pkg, [index[k] for k in sorted(names) if k in index], gen)

    # Robolectric finds the manifest and the resource apk through this file.
    tc = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(tc, exist_ok=True)
    open(os.path.join(tc, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.join(ROOT, 'src/main/AndroidManifest.xml'), os.path.join(T, 'resources.ap_'), APP_PKG))

    # The source tree that Kotlin and javac compile.
    skip = set()
    for line in open(os.path.join(ROOT, 'build', 'not-yet.txt'), encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            skip.add(line)
    tree = os.path.join(T, 'src-tree')
    shutil.rmtree(tree, ignore_errors=True)
    for base, folder in ((JAVA, 'main'), (STUBS, 'stubs'), (gen, 'gen')):
        for dp, _, files in os.walk(base):
            for fn in files:
                if not fn.endswith(('.java', '.kt')):
                    continue
                src = os.path.join(dp, fn)
                rel = os.path.relpath(src, base)
                if base != gen and rel in skip:
                    continue
                out = os.path.join(tree, folder, rel)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                os.symlink(src, out)


if __name__ == '__main__':
    main()
