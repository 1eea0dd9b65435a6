#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

Maven puts no AAR on a class path and has no Android resource step, so this script:
1. unpacks each AAR that the dependency plugin copied to target/aar/{main,test}: its classes.jar
   (and libs/*.jar) go into target/classes (or target/test-classes for test-only AARs), its res/ is
   handed to aapt;
2. rewrites the old support-library names to their AndroidX names in the few jars that were built
   against the support library (no Jetifier is served);
3. runs Debian's aapt against Debian's framework-res.apk: R.java for the app and the app's other R
   packages, R for each library package from its own R.txt, and the resource APK, manifest and
   test_config.properties that Robolectric loads.
"""
import os, re, shutil, struct, subprocess, sys, zipfile, glob

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(base, 'target')
aar_dir = os.path.join(target, 'aar')
work = os.path.join(target, 'aar-unpacked')
classes = os.path.join(target, 'classes')
test_classes = os.path.join(target, 'test-classes')
gen = os.path.join(target, 'generated-sources', 'r')
framework = '/usr/share/android-framework-res/framework-res.apk'
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
app_res = os.path.join(base, 'src', 'main', 'res')
app_assets = os.path.join(base, 'src', 'main', 'assets')
APP_PACKAGE = 'com.pelsavo.novel'
# The other R packages that the app's code imports; they share the app's resources.
EXTRA_PACKAGES = ['com.renlemex.common', 'com.renlemex.login', 'com.renlemex.mine',
                  'com.renlemex.welfare', 'com.renlemex.ad', 'com.fm.kanya']
# Jars compiled against the old support library.
JETIFY = ('arouter-api', 'arouter-compiler', 'refresh-layout-kernel', 'refresh-header-classics', 'refresh-footer-classics',
          'refresh-drawable-paint', 'vlayout')
SUPPORT_TO_ANDROIDX = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/v4/app/ActivityCompat', 'androidx/core/app/ActivityCompat'),
    ('android/support/v4/app/ActivityOptionsCompat', 'androidx/core/app/ActivityOptionsCompat'),
    ('android/support/v4/app/Fragment', 'androidx/fragment/app/Fragment'),
    ('android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/PagerAdapter', 'androidx/viewpager/widget/PagerAdapter'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
    ('android/support/v4/widget/', 'androidx/core/widget/'),
    ('android/support/v4/util/', 'androidx/collection/'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
    ('android/support/v7/widget/', 'androidx/recyclerview/widget/'),
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
]


def jetify_utf8(s):
    for old, new in SUPPORT_TO_ANDROIDX:
        s = s.replace(old, new).replace(old.replace('/', '.'), new.replace('/', '.'))
    return s


def jetify_class(data):
    """Rewrites the support names in a class file's constant pool."""
    count = struct.unpack('>H', data[8:10])[0]
    out = bytearray(data[:10])
    i, idx = 10, 1
    while idx < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            raw = data[i + 3:i + 3 + length]
            text = jetify_utf8(raw.decode('utf-8', 'surrogatepass')).encode('utf-8', 'surrogatepass')
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                    17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
        idx += 2 if tag in (5, 6) else 1
    out += data[i:]
    return bytes(out)


def extract_jar(jar, dest, jetify):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            if info.is_dir() or info.filename.startswith('META-INF/') and info.filename.endswith(('.SF', '.RSA', '.DSA')):
                continue
            data = z.read(info)
            if jetify:
                if info.filename.endswith('.class'):
                    data = jetify_class(data)
                elif info.filename.startswith('META-INF/services/'):
                    data = jetify_utf8(data.decode()).encode()
            path = os.path.join(dest, jetify_utf8(info.filename))
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)


def fix_values(path):
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
    new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', new)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


def fix_layout(path):
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'"@id/', '"@+id/', text)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


def unpack_aars():
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(work)
    res_dirs, r_packages = [], {}
    main = {os.path.basename(p) for p in glob.glob(os.path.join(aar_dir, 'main', '*.aar'))}
    for aar in sorted(glob.glob(os.path.join(aar_dir, 'test', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(work, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        out = classes if os.path.basename(aar) in main else test_classes
        jetify = name.startswith(JETIFY)
        for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
            if os.path.exists(jar):
                extract_jar(jar, out, jetify)
        res = os.path.join(dest, 'res')
        if os.path.basename(aar) in main and os.path.isdir(res) and name.split('-')[0] != 'material':
            for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
                fix_values(values)
            for layout in glob.glob(os.path.join(res, 'layout*', '*.xml')):
                fix_layout(layout)
            res_dirs.append(res)
            pkg = re.search(r'package="([^"]+)"', open(os.path.join(dest, 'AndroidManifest.xml')).read()).group(1)
            if os.path.exists(os.path.join(dest, 'R.txt')):
                r_packages[pkg] = os.path.join(dest, 'R.txt')
    return res_dirs, r_packages


def jetify_processor():
    """The ARouter annotation processor checks for support-library types: rewrite it too."""
    out = os.path.join(target, 'processor')
    shutil.rmtree(out, ignore_errors=True)
    for jar in glob.glob(os.path.join(aar_dir, 'processor', '*.jar')):
        extract_jar(jar, out, os.path.basename(jar).startswith(JETIFY))


def write_library_r(r_packages, app_symbols):
    for pkg, r_txt in r_packages.items():
        if pkg == APP_PACKAGE or pkg in EXTRA_PACKAGES:
            continue
        types = {}
        for line in open(r_txt, encoding='utf-8'):
            parts = line.split(' ', 3)
            if len(parts) < 3:
                continue
            kind, rtype, name = parts[0], parts[1], parts[2].strip()
            value = app_symbols.get((rtype, name))
            if value is None:
                continue
            types.setdefault(rtype, []).append('    public static %s %s = %s;' % (
                'final int[]' if kind == 'int[]' else 'final int', name, value))
        body = ['package %s;' % pkg, '', 'public final class R {']
        for rtype, fields in sorted(types.items()):
            body += ['  public static final class %s {' % rtype] + fields + ['  }']
        body.append('}')
        path = os.path.join(gen, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w', encoding='utf-8').write('\n'.join(body) + '\n')


def run_aapt(res_dirs):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-J', gen, '-M', manifest, '-I', framework, '--output-text-symbols', target,
           '--extra-packages', ':'.join(EXTRA_PACKAGES),
           '-F', os.path.join(target, 'resources.ap_')]
    if os.path.isdir(app_assets):
        cmd += ['-A', app_assets]
    for res in [app_res] + res_dirs:
        if os.path.isdir(res):
            cmd += ['-S', res]
    subprocess.run(cmd, check=True)
    symbols = {}
    for line in open(os.path.join(target, 'R.txt'), encoding='utf-8'):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = parts[3]
    return symbols


def write_test_config():
    path = os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('android_merged_manifest=%s\n' % manifest)
        f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    res_dirs, r_packages = unpack_aars()
    jetify_processor()
    write_library_r(r_packages, run_aapt(res_dirs))
    write_test_config()
