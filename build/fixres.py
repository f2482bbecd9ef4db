"""Rewrites the unpacked library resources into a form that aapt 1 compiles (see BUILD-NOTES.md)."""
import os, re, sys

for lib in os.listdir(sys.argv[1]):
    res = os.path.join(sys.argv[1], lib, 'res')
    if not os.path.isdir(res):
        continue
    declared, used = set(), set()
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            if os.path.basename(root).startswith('values'):
                declared.update(re.findall(r'<item type="id" name="([^"]+)"', new))
            used.update(re.findall(r'@\+?id/([A-Za-z0-9_]+)', new))
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)
    ids = sorted(used - declared)
    if ids:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        with open(os.path.join(res, 'values', 'zz_declared_ids.xml'), 'w') as out:
            out.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in ids) + '</resources>\n')
