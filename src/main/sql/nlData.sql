-- Source of the asset nlData.dat (built with python3 sqlite3 executescript).
-- Every column the code reads is filled; empty text is '' (never NULL).
PRAGMA user_version = 6;

-- group: fish, bugs, diving, in-game order
CREATE TABLE fish (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, month TEXT NOT NULL, island TEXT NOT NULL, rare TEXT NOT NULL, sellPrice TEXT NOT NULL, location TEXT NOT NULL, time TEXT NOT NULL, bestTime TEXT NOT NULL, shadow TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO fish (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, month, island, rare, sellPrice, location, time, bestTime, shadow, imageURL) VALUES
(1, 'Sea Bass', 'Sea Bass', 'Bar', 'Lubina', 'Wolfsbarsch', 'Spigola', 'fish', '1,2,3,4,5,6,7,8,9,10,11,12', 'N', 'N', '400', 'Sea', 'All Day', 'Any time of year', 'Large', 'http://127.0.0.1:9/none.png'),
(2, 'Carp', 'Carp', 'Carpe', 'Carpa', 'Karpfen', 'Carpa', 'fish', '1,2,3,4,5,6,7,8,9,10,11,12', 'N', 'N', '300', 'Pond', 'All Day', 'Any time of year', 'Medium', 'http://127.0.0.1:9/none.png'),
(3, 'Koi', 'Koi', 'Koï', 'Koi', 'Koi', 'Koi', 'fish', '3,4,5,6,7,8,9', 'N', 'N', '4000', 'Pond', '4pm - 9am', 'Evenings in spring', 'Medium', 'http://127.0.0.1:9/none.png'),
(4, 'Tuna', 'Tuna', 'Thon', 'Atún', 'Thunfisch', 'Tonno', 'fish', '11,12,1,2,3', 'N', 'Y', '7000', 'Pier', 'All Day', 'Winter mornings', 'Huge', 'http://127.0.0.1:9/none.png'),
(5, 'Catfish', 'Catfish', 'Poisson-chat', 'Siluro', 'Wels', 'Pesce gatto', 'fish', '5,6,7,8,9,10', 'N', 'N', '800', 'Pond', '4pm - 9am', 'Summer nights', 'Large', 'http://127.0.0.1:9/none.png'),
(6, 'Angelfish', 'Angelfish', 'Scalaire', 'Pez ángel', 'Skalar', 'Pesce angelo', 'fish', '5,6,7,8,9,10', 'Y', 'N', '3000', 'River (Island)', '4pm - 9am', 'Island evenings', 'Small', 'http://127.0.0.1:9/none.png'),
(7, 'Salmon', 'Salmon', 'Saumon', 'Salmón', 'Lachs', 'Salmone', 'fish', '9', 'N', 'N', '700', 'River (Mouth)', 'All Day', 'September', 'Large', 'http://127.0.0.1:9/none.png'),
(8, 'Rainbow Trout', 'Rainbow Trout', 'Truite arc-en-ciel', 'Trucha arcoíris', 'Regenbogenforelle', 'Trota iridea', 'fish', '3,4,5,6,|,9,10,11', 'N', 'N', '800', 'River (Clifftop)', '4pm - 9am', 'Spring and autumn evenings', 'Medium', 'http://127.0.0.1:9/none.png');
CREATE TABLE bugs (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, months TEXT NOT NULL, island TEXT NOT NULL, rare TEXT NOT NULL, sellPrice TEXT NOT NULL, location TEXT NOT NULL, time TEXT NOT NULL, bestTime TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO bugs (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, months, island, rare, sellPrice, location, time, bestTime, imageURL) VALUES
(1, 'Common Butterfly', 'Common Butterfly', 'Piéride', 'Mariposa común', 'Kohlweißling', 'Cavolaia', 'bug', '1,2,3,4,5,6,7,8,9,10,11,12', 'N', 'N', '90', 'Flying near flowers', 'All Day', 'Any sunny day', 'http://127.0.0.1:9/none.png'),
(2, 'Firefly', 'Firefly', 'Luciole', 'Luciérnaga', 'Glühwürmchen', 'Lucciola', 'bug', '6', 'N', 'N', '300', 'Flying near water', '7pm - 4am', 'June nights', 'http://127.0.0.1:9/none.png'),
(3, 'Stag Beetle', 'Stag Beetle', 'Lucane', 'Ciervo volante', 'Hirschkäfer', 'Cervo volante', 'bug', '7,8', 'N', 'Y', '10000', 'On palm trees', '11pm - 8am', 'Late summer nights', 'http://127.0.0.1:9/none.png'),
(4, 'Ant', 'Ant', 'Fourmi', 'Hormiga', 'Ameise', 'Formica', 'bug', '1,2,3,4,5,6,7,8,9,10,11,12', 'N', 'N', '80', 'On rotten food', 'All Day', 'Any time', 'http://127.0.0.1:9/none.png'),
(5, 'Cicada', 'Cicada', 'Cigale', 'Cigarra', 'Zikade', 'Cicala', 'bug', '7,8,9', 'N', 'N', '250', 'On trees', '8am - 5pm', 'Summer days', 'http://127.0.0.1:9/none.png'),
(6, 'Atlas Moth', 'Atlas Moth', 'Papillon atlas', 'Polilla atlas', 'Atlasspinner', 'Falena atlante', 'bug', '6,7,8,9', 'Y', 'N', '3000', 'On trees (Island)', '8pm - 4am', 'Island nights', 'http://127.0.0.1:9/none.png'),
(7, 'Winter Moth', 'Winter Moth', 'Phalène d''hiver', 'Polilla invernal', 'Frostspanner', 'Falena invernale', 'bug', '11,12,1,2', 'N', 'N', '200', 'Flying near lights', '9am - 4pm, 9pm - 4am', 'Cold nights', 'http://127.0.0.1:9/none.png');
CREATE TABLE diving (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, month TEXT NOT NULL, island TEXT NOT NULL, rare TEXT NOT NULL, sellPrice TEXT NOT NULL, location TEXT NOT NULL, time TEXT NOT NULL, bestTime TEXT NOT NULL, shadow TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO diving (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, month, island, rare, sellPrice, location, time, bestTime, shadow, imageURL) VALUES
(1, 'Sea Urchin', 'Sea Urchin', 'Oursin', 'Erizo de mar', 'Seeigel', 'Riccio di mare', 'diving', '1,2,3,4,5,6,7,8,9,10,11,12', 'N', 'N', '1700', 'Sea (diving)', 'All Day', 'Any time of year', 'Small', 'http://127.0.0.1:9/none.png'),
(2, 'Sea Anemone', 'Sea Anemone', 'Anémone de mer', 'Anémona', 'Seeanemone', 'Anemone di mare', 'diving', '1,2,3,4,5,6,7,8,9,10,11,12', 'N', 'N', '500', 'Sea (diving)', 'All Day', 'Any time of year', 'Medium', 'http://127.0.0.1:9/none.png'),
(3, 'Octopus', 'Octopus', 'Pieuvre', 'Pulpo', 'Krake', 'Polpo', 'diving', '3,4,5,6,7,8,9,10,11,12,1', 'N', 'N', '1200', 'Sea (diving)', 'All Day', 'Most of the year', 'Medium', 'http://127.0.0.1:9/none.png'),
(4, 'Abalone', 'Abalone', 'Ormeau', 'Oreja de mar', 'Seeohr', 'Abalone', 'diving', '6,7,8,9,10,11,12,1', 'N', 'N', '2000', 'Sea (diving)', '4pm - 9am', 'Summer evenings', 'Medium', 'http://127.0.0.1:9/none.png'),
(5, 'Giant Isopod', 'Giant Isopod', 'Isopode géant', 'Isópodo gigante', 'Riesenassel', 'Isopode gigante', 'diving', '7,8,9,10', 'N', 'Y', '12000', 'Sea (diving)', '9am - 4pm, 9pm - 4am', 'Late summer', 'Medium', 'http://127.0.0.1:9/none.png'),
(6, 'Sea Star', 'Sea Star', 'Étoile de mer', 'Estrella de mar', 'Seestern', 'Stella marina', 'diving', '1,2,3,4,5,6,7,8,9,10,11,12', 'Y', 'N', '100', 'Sea (Island)', 'All Day', 'Any time on the island', 'Tiny', 'http://127.0.0.1:9/none.png');
CREATE TABLE inGameSorting (id INTEGER PRIMARY KEY, type TEXT NOT NULL, "order" TEXT NOT NULL);
INSERT INTO inGameSorting (id, type, "order") VALUES
(1, 'fish', '2,3,5,7,8,6,1,4'),
(2, 'bugs', '1,4,2,5,6,3,7'),
(3, 'diving', '2,1,6,3,4,5');

-- group: events
CREATE TABLE events (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, description TEXT NOT NULL, startDate TEXT NOT NULL, times TEXT NOT NULL, month TEXT NOT NULL, year TEXT NOT NULL, area TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO events (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, description, startDate, times, month, year, area, imageURL) VALUES
(1, 'Spring Fair', 'Spring Fair', 'Spring Fair', 'Spring Fair', 'Spring Fair', 'Spring Fair', 'event', 'Stalls and flowers fill the plaza.', '2026-03-20 00:00', 'All Day', '3', '2026', 'us', 'http://127.0.0.1:9/none.png'),
(2, 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'event', 'Catch the biggest fish of the morning.', '2026-06-09 09:00', '9am - 6pm', '6', '2026', 'all', 'http://127.0.0.1:9/none.png'),
(3, 'Halloween Night', 'Halloween Night', 'Halloween Night', 'Halloween Night', 'Halloween Night', 'Halloween Night', 'event', 'Trick or treat around town.', '2026-10-21 09:00', '9am - 6pm', '10', '2026', 'all', 'http://127.0.0.1:9/none.png'),
(4, 'Winter Lights', 'Winter Lights', 'Winter Lights', 'Winter Lights', 'Winter Lights', 'Winter Lights', 'event', 'The town tree is lit for the holidays.', '2026-12-07 19:00', '7pm - 11pm', '12', '2026', 'all', 'http://127.0.0.1:9/none.png'),
(5, 'Snow Sculpture Day', 'Snow Sculpture Day', 'Snow Sculpture Day', 'Snow Sculpture Day', 'Snow Sculpture Day', 'Snow Sculpture Day', 'event', 'Build the best snow sculpture.', '2026-12-20 00:00', 'All Day', '12', '2026', 'all', 'http://127.0.0.1:9/none.png'),
(6, 'Countdown Night', 'Countdown Night', 'Countdown Night', 'Countdown Night', 'Countdown Night', 'Countdown Night', 'event', 'Count down to the new year in the plaza.', '2026-12-31 21:00', '9pm - 4am', '12', '2026', 'all', 'http://127.0.0.1:9/none.png'),
(7, 'New Year''s Party', 'New Year''s Party', 'New Year''s Party', 'New Year''s Party', 'New Year''s Party', 'New Year''s Party', 'event', 'Celebrate the new year in the plaza.', '2027-01-15 09:00', '9am - 6pm', '1', '2027', 'all', 'http://127.0.0.1:9/none.png'),
(8, 'Winter Carnival', 'Winter Carnival', 'Winter Carnival', 'Winter Carnival', 'Winter Carnival', 'Winter Carnival', 'event', 'Snow games and hot drinks by the town tree.', '2027-02-18 00:00', 'All Day', '2', '2027', 'all', 'http://127.0.0.1:9/none.png'),
(9, 'Kite Day', 'Kite Day', 'Kite Day', 'Kite Day', 'Kite Day', 'Kite Day', 'event', 'Fly kites on the beach.', '2027-03-02 00:00', 'All Day', '3', '2027', 'eu', 'http://127.0.0.1:9/none.png'),
(10, 'Spring Fair', 'Spring Fair', 'Spring Fair', 'Spring Fair', 'Spring Fair', 'Spring Fair', 'event', 'Stalls and flowers fill the plaza.', '2027-03-21 19:00', '7pm - 11pm', '3', '2027', 'us', 'http://127.0.0.1:9/none.png'),
(11, 'Garden Day', 'Garden Day', 'Garden Day', 'Garden Day', 'Garden Day', 'Garden Day', 'event', 'Plant a tree with your neighbours.', '2027-04-24 06:00', '6am - 9am', '4', '2027', 'all', 'http://127.0.0.1:9/none.png'),
(12, 'Insect Contest', 'Insect Contest', 'Insect Contest', 'Insect Contest', 'Insect Contest', 'Insect Contest', 'event', 'Catch the biggest bug to win a prize.', '2027-05-07 09:00', '9am - 6pm', '5', '2027', 'all', 'http://127.0.0.1:9/none.png'),
(13, 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'event', 'Catch the biggest fish of the morning.', '2027-06-10 00:00', 'All Day', '6', '2027', 'all', 'http://127.0.0.1:9/none.png'),
(14, 'Fireworks Show', 'Fireworks Show', 'Fireworks Show', 'Fireworks Show', 'Fireworks Show', 'Fireworks Show', 'event', 'Fireworks over the beach every evening.', '2027-07-13 19:00', '7pm - 11pm', '7', '2027', 'eu', 'http://127.0.0.1:9/none.png'),
(15, 'Meteor Night', 'Meteor Night', 'Meteor Night', 'Meteor Night', 'Meteor Night', 'Meteor Night', 'event', 'Watch the shooting stars from the plaza.', '2027-08-16 06:00', '6am - 9am', '8', '2027', 'all', 'http://127.0.0.1:9/none.png'),
(16, 'Harvest Moon', 'Harvest Moon', 'Harvest Moon', 'Harvest Moon', 'Harvest Moon', 'Harvest Moon', 'event', 'Moon viewing with rice cakes.', '2027-09-19 09:00', '9am - 6pm', '9', '2027', 'all', 'http://127.0.0.1:9/none.png'),
(17, 'Halloween Night', 'Halloween Night', 'Halloween Night', 'Halloween Night', 'Halloween Night', 'Halloween Night', 'event', 'Trick or treat around town.', '2027-10-22 00:00', 'All Day', '10', '2027', 'all', 'http://127.0.0.1:9/none.png'),
(18, 'Harvest Festival', 'Harvest Festival', 'Harvest Festival', 'Harvest Festival', 'Harvest Festival', 'Harvest Festival', 'event', 'A great dinner shared by the whole town.', '2027-11-05 19:00', '7pm - 11pm', '11', '2027', 'all', 'http://127.0.0.1:9/none.png'),
(19, 'Winter Lights', 'Winter Lights', 'Winter Lights', 'Winter Lights', 'Winter Lights', 'Winter Lights', 'event', 'The town tree is lit for the holidays.', '2027-12-08 06:00', '6am - 9am', '12', '2027', 'all', 'http://127.0.0.1:9/none.png'),
(20, 'Toy Day', 'Toy Day', 'Toy Day', 'Toy Day', 'Toy Day', 'Toy Day', 'event', 'Presents for everyone in town.', '2027-12-24 06:00', '6am - 9am', '12', '2027', 'us', 'http://127.0.0.1:9/none.png'),
(21, 'New Year''s Party', 'New Year''s Party', 'New Year''s Party', 'New Year''s Party', 'New Year''s Party', 'New Year''s Party', 'event', 'Celebrate the new year in the plaza.', '2028-01-16 00:00', 'All Day', '1', '2028', 'all', 'http://127.0.0.1:9/none.png'),
(22, 'Garden Day', 'Garden Day', 'Garden Day', 'Garden Day', 'Garden Day', 'Garden Day', 'event', 'Plant a tree with your neighbours.', '2028-04-05 09:00', '9am - 6pm', '4', '2028', 'all', 'http://127.0.0.1:9/none.png'),
(23, 'Fireworks Show', 'Fireworks Show', 'Fireworks Show', 'Fireworks Show', 'Fireworks Show', 'Fireworks Show', 'event', 'Fireworks over the beach every evening.', '2028-07-14 06:00', '6am - 9am', '7', '2028', 'eu', 'http://127.0.0.1:9/none.png'),
(24, 'Halloween Night', 'Halloween Night', 'Halloween Night', 'Halloween Night', 'Halloween Night', 'Halloween Night', 'event', 'Trick or treat around town.', '2028-10-23 19:00', '7pm - 11pm', '10', '2028', 'all', 'http://127.0.0.1:9/none.png'),
(25, 'Winter Carnival', 'Winter Carnival', 'Winter Carnival', 'Winter Carnival', 'Winter Carnival', 'Winter Carnival', 'event', 'Snow games and hot drinks by the town tree.', '2029-02-20 06:00', '6am - 9am', '2', '2029', 'all', 'http://127.0.0.1:9/none.png'),
(26, 'Insect Contest', 'Insect Contest', 'Insect Contest', 'Insect Contest', 'Insect Contest', 'Insect Contest', 'event', 'Catch the biggest bug to win a prize.', '2029-05-09 19:00', '7pm - 11pm', '5', '2029', 'all', 'http://127.0.0.1:9/none.png'),
(27, 'Meteor Night', 'Meteor Night', 'Meteor Night', 'Meteor Night', 'Meteor Night', 'Meteor Night', 'event', 'Watch the shooting stars from the plaza.', '2029-08-18 00:00', 'All Day', '8', '2029', 'all', 'http://127.0.0.1:9/none.png'),
(28, 'Harvest Festival', 'Harvest Festival', 'Harvest Festival', 'Harvest Festival', 'Harvest Festival', 'Harvest Festival', 'event', 'A great dinner shared by the whole town.', '2029-11-07 09:00', '9am - 6pm', '11', '2029', 'all', 'http://127.0.0.1:9/none.png'),
(29, 'Spring Fair', 'Spring Fair', 'Spring Fair', 'Spring Fair', 'Spring Fair', 'Spring Fair', 'event', 'Stalls and flowers fill the plaza.', '2030-03-24 00:00', 'All Day', '3', '2030', 'us', 'http://127.0.0.1:9/none.png'),
(30, 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'Fishing Contest', 'event', 'Catch the biggest fish of the morning.', '2030-06-13 09:00', '9am - 6pm', '6', '2030', 'all', 'http://127.0.0.1:9/none.png'),
(31, 'Harvest Moon', 'Harvest Moon', 'Harvest Moon', 'Harvest Moon', 'Harvest Moon', 'Harvest Moon', 'event', 'Moon viewing with rice cakes.', '2030-09-22 06:00', '6am - 9am', '9', '2030', 'all', 'http://127.0.0.1:9/none.png'),
(32, 'Winter Lights', 'Winter Lights', 'Winter Lights', 'Winter Lights', 'Winter Lights', 'Winter Lights', 'event', 'The town tree is lit for the holidays.', '2030-12-11 19:00', '7pm - 11pm', '12', '2030', 'all', 'http://127.0.0.1:9/none.png');

-- group: museum (art, fossils)
CREATE TABLE art (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, sellPrice TEXT NOT NULL, spotFake TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO art (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, hhaTheme, price, sellPrice, spotFake, imageURL) VALUES
(1, 'Harbor at Dawn', 'Harbour at Dawn', 'Harbor at Dawn', 'Harbor at Dawn', 'Harbor at Dawn', 'Harbor at Dawn', 'art', 'Museum', '4980', '1245', 'The real one has three boats; the fake has two.', 'http://127.0.0.1:9/none.png'),
(2, 'Marble Bust', 'Marble Bust', 'Marble Bust', 'Marble Bust', 'Marble Bust', 'Marble Bust', 'art', 'Museum', '3980', '995', 'The real bust looks to the left.', 'http://127.0.0.1:9/none.png'),
(3, 'Sunflower Still Life', 'Sunflower Still Life', 'Nature morte aux tournesols', 'Bodegón de girasoles', 'Sonnenblumen-Stillleben', 'Natura morta con girasoli', 'art', 'Museum', '5980', '1495', '', 'http://127.0.0.1:9/none.png'),
(4, 'Quiet River', 'Quiet River', 'Quiet River', 'Quiet River', 'Quiet River', 'Quiet River', 'art', 'Museum', '4980', '1245', 'The fake river flows the other way.', 'http://127.0.0.1:9/none.png'),
(5, 'Bronze Horse', 'Bronze Horse', 'Bronze Horse', 'Bronze Horse', 'Bronze Horse', 'Bronze Horse', 'art', 'Museum', '6980', '1745', 'The real horse has a raised hoof.', 'http://127.0.0.1:9/none.png');
CREATE TABLE fossils (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, section TEXT NOT NULL, sellPrice TEXT NOT NULL, hhaTheme TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO fossils (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, section, sellPrice, hhaTheme, imageURL) VALUES
(1, 'Raptor Skull', 'Raptor Skull', 'Raptor Skull', 'Raptor Skull', 'Raptor Skull', 'Raptor Skull', 'fossil', 'Raptor', '4000', 'Museum', 'http://127.0.0.1:9/none.png'),
(2, 'Ammonite', 'Ammonite', 'Ammonite', 'Ammonite', 'Ammonite', 'Ammonite', 'fossil', 'Stand-alone', '1100', 'Museum', 'http://127.0.0.1:9/none.png'),
(3, 'Mammoth Torso', 'Mammoth Torso', 'Mammoth Torso', 'Mammoth Torso', 'Mammoth Torso', 'Mammoth Torso', 'fossil', 'Mammoth', '3000', 'Museum', 'http://127.0.0.1:9/none.png'),
(4, 'Raptor Tail', 'Raptor Tail', 'Raptor Tail', 'Raptor Tail', 'Raptor Tail', 'Raptor Tail', 'fossil', 'Raptor', '2500', 'Museum', 'http://127.0.0.1:9/none.png'),
(5, 'Trilobite', 'Trilobite', 'Trilobite', 'Trilobite', 'Trilobite', 'Trilobite', 'fossil', 'Stand-alone', '1300', 'Museum', 'http://127.0.0.1:9/none.png'),
(6, 'Mammoth Skull', 'Mammoth Skull', 'Mammoth Skull', 'Mammoth Skull', 'Mammoth Skull', 'Mammoth Skull', 'fossil', 'Mammoth', '3500', 'Museum', 'http://127.0.0.1:9/none.png'),
(7, 'Raptor Torso', 'Raptor Torso', 'Raptor Torso', 'Raptor Torso', 'Raptor Torso', 'Raptor Torso', 'fossil', 'Raptor', '5500', 'Museum', 'http://127.0.0.1:9/none.png');

-- group: player (badges, emotes, tools)
CREATE TABLE badges (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, category TEXT NOT NULL, unlock TEXT NOT NULL, sellPrice TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO badges (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, category, unlock, sellPrice, imageURL) VALUES
(1, 'Angler', 'Angler', 'Angler', 'Angler', 'Angler', 'Angler', 'badge', 'Fishing', 'Catch 100 fish.', '0', 'http://127.0.0.1:9/none.png'),
(2, 'Bug Catcher', 'Bug Catcher', 'Bug Catcher', 'Bug Catcher', 'Bug Catcher', 'Bug Catcher', 'badge', 'Insects', 'Catch 100 bugs.', '0', 'http://127.0.0.1:9/none.png'),
(3, 'Big Spender', 'Big Spender', 'Big Spender', 'Big Spender', 'Big Spender', 'Big Spender', 'badge', 'Shopping', 'Spend 500,000 bells in shops.', '0', 'http://127.0.0.1:9/none.png'),
(4, 'Diver', 'Diver', 'Diver', 'Diver', 'Diver', 'Diver', 'badge', 'Diving', 'Catch 30 sea creatures.', '0', 'http://127.0.0.1:9/none.png');
CREATE TABLE emotes (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO emotes (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, imageURL) VALUES
(1, 'Laugh', 'Laugh', 'Laugh', 'Laugh', 'Laugh', 'Laugh', 'emote', 'http://127.0.0.1:9/none.png'),
(2, 'Wave', 'Wave', 'Wave', 'Wave', 'Wave', 'Wave', 'emote', 'http://127.0.0.1:9/none.png'),
(3, 'Cry', 'Cry', 'Cry', 'Cry', 'Cry', 'Cry', 'emote', 'http://127.0.0.1:9/none.png'),
(4, 'Bow', 'Bow', 'Bow', 'Bow', 'Bow', 'Bow', 'emote', 'http://127.0.0.1:9/none.png');
CREATE TABLE tools (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, obtain TEXT NOT NULL, requirements TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO tools (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, obtain, requirements, imageURL) VALUES
(1, 'Shovel', 'Shovel', 'Shovel', 'Shovel', 'Shovel', 'Shovel', 'tool', 'General store, 500 bells', 'None', 'http://127.0.0.1:9/none.png'),
(2, 'Fishing Rod', 'Fishing Rod', 'Fishing Rod', 'Fishing Rod', 'Fishing Rod', 'Fishing Rod', 'tool', 'General store, 500 bells', 'None', 'http://127.0.0.1:9/none.png'),
(3, 'Net', 'Net', 'Net', 'Net', 'Net', 'Net', 'tool', 'General store, 400 bells', 'None', 'http://127.0.0.1:9/none.png'),
(4, 'Golden Axe', 'Golden Axe', 'Golden Axe', 'Golden Axe', 'Golden Axe', 'Golden Axe', 'tool', 'Gift from the gardener', 'Plant 50 flowers', 'http://127.0.0.1:9/none.png');

-- group: town (buildings, flowers, fruits, projects)
CREATE TABLE buildings (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, unlock TEXT NOT NULL, description TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO buildings (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, unlock, description, imageURL) VALUES
(1, 'Town Hall', 'Town Hall', 'Town Hall', 'Town Hall', 'Town Hall', 'Town Hall', 'building', 'Public', 'Open from the first day.', 'Where town business is done.', 'http://127.0.0.1:9/none.png'),
(2, 'Garden Shop', 'Garden Shop', 'Garden Shop', 'Garden Shop', 'Garden Shop', 'Garden Shop', 'building', 'Shop', 'Spend 10,000 bells at the store.', 'Sells saplings and seeds.', 'http://127.0.0.1:9/none.png'),
(3, 'Tailor', 'Tailor', 'Tailor', 'Tailor', 'Tailor', 'Tailor', 'building', 'Shop', '', 'Sells clothing and accessories.', 'http://127.0.0.1:9/none.png'),
(4, 'Museum Wing', 'Museum Wing', 'Museum Wing', 'Museum Wing', 'Museum Wing', 'Museum Wing', 'building', 'Public', 'Donate 20 items to the museum.', 'A second floor for exhibits.', 'http://127.0.0.1:9/none.png');
CREATE TABLE flowers (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, sellPrice TEXT NOT NULL, unlock TEXT NOT NULL, otherways TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO flowers (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, sellPrice, unlock, otherways, imageURL) VALUES
(1, 'Tulip', 'Tulip', 'Tulipe', 'Tulipán', 'Tulpe', 'Tulipano', 'flower', '80', 'Sold at the garden shop.', 'Grows in the wild after rain.', 'http://127.0.0.1:9/none.png'),
(2, 'Rose', 'Rose', 'Rose', 'Rosa', 'Rose', 'Rosa', 'flower', '100', 'Sold at the garden shop.', '', 'http://127.0.0.1:9/none.png'),
(3, 'Pansy', 'Pansy', 'Pensée', 'Pensamiento', 'Stiefmütterchen', 'Viola del pensiero', 'flower', '60', 'Sold at the garden shop.', 'Hybrid from two pansies.', 'http://127.0.0.1:9/none.png'),
(4, 'Cosmos', 'Cosmos', 'Cosmos', 'Cosmos', 'Schmuckkörbchen', 'Cosmea', 'flower', '70', 'Sold at the garden shop.', '', 'http://127.0.0.1:9/none.png'),
(5, 'Lily', 'Lily', 'Lys', 'Lirio', 'Lilie', 'Giglio', 'flower', '120', 'Unlocked with the garden shop.', 'Given by neighbours.', 'http://127.0.0.1:9/none.png');
CREATE TABLE fruits (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, nativePrice TEXT NOT NULL, exoticPrice TEXT NOT NULL, unlock TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO fruits (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, nativePrice, exoticPrice, unlock, imageURL) VALUES
(1, 'Peach', 'Peach', 'Pêche', 'Melocotón', 'Pfirsich', 'Pesca', 'fruit', '100', '500', 'Native fruit of some towns.', 'http://127.0.0.1:9/none.png'),
(2, 'Apple', 'Apple', 'Pomme', 'Manzana', 'Apfel', 'Mela', 'fruit', '100', '500', 'Native fruit of some towns.', 'http://127.0.0.1:9/none.png'),
(3, 'Coconut', 'Coconut', 'Noix de coco', 'Coco', 'Kokosnuss', 'Cocco', 'fruit', '250', '500', 'Washes up on the beach.', 'http://127.0.0.1:9/none.png'),
(4, 'Cherry', 'Cherry', 'Cerise', 'Cereza', 'Kirsche', 'Ciliegia', 'fruit', '100', '500', 'Native fruit of some towns.', 'http://127.0.0.1:9/none.png'),
(5, 'Durian', 'Durian', 'Durian', 'Durián', 'Durian', 'Durian', 'fruit', '300', '600', 'Bought on the island.', 'http://127.0.0.1:9/none.png');
CREATE TABLE projects (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, price TEXT NOT NULL, unlock TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO projects (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, price, unlock, imageURL) VALUES
(1, 'Fountain', 'Fountain', 'Fountain', 'Fountain', 'Fountain', 'Fountain', 'project', 'Public Work', '128000', 'Suggested by a neighbour.', 'http://127.0.0.1:9/none.png'),
(2, 'Bench', 'Bench', 'Bench', 'Bench', 'Bench', 'Bench', 'project', 'Public Work', '64000', 'Available from the start.', 'http://127.0.0.1:9/none.png'),
(3, 'Streetlight', 'Streetlight', 'Streetlight', 'Streetlight', 'Streetlight', 'Streetlight', 'project', 'Public Work', '98000', 'Available from the start.', 'http://127.0.0.1:9/none.png'),
(4, 'Bridge', 'Bridge', 'Bridge', 'Bridge', 'Bridge', 'Bridge', 'project', 'Public Work', '198000', 'Available from the start.', 'http://127.0.0.1:9/none.png'),
(5, 'Cafe', 'Cafe', 'Cafe', 'Cafe', 'Cafe', 'Cafe', 'project', 'Public Work', '248000', 'Serve coffee 20 times.', 'http://127.0.0.1:9/none.png');

-- group: characters and neighbours (id 11 is the neighbour HomeFragment always un-catches)
CREATE TABLE characters (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, description TEXT NOT NULL, requirements TEXT NOT NULL, coffee TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO characters (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, description, requirements, coffee, imageURL) VALUES
(1, 'Tessa', 'Tessa', 'Tessa', 'Tessa', 'Tessa', 'Tessa', 'character', 'Shopkeeper', 'Runs the general store.', 'Always in town.', 'Blend, a little milk, no sugar', 'http://127.0.0.1:9/none.png'),
(2, 'Basil', 'Basil', 'Basil', 'Basil', 'Basil', 'Basil', 'character', 'Visitor', 'A travelling painter.', 'Visits on some weekdays.', '', 'http://127.0.0.1:9/none.png'),
(3, 'Orla', 'Orla', 'Orla', 'Orla', 'Orla', 'Orla', 'character', 'Resident', 'Keeps the town hall running.', 'Always in town.', 'Kilimanjaro, lots of milk, 2 sugars', 'http://127.0.0.1:9/none.png'),
(4, 'Pim', 'Pim', 'Pim', 'Pim', 'Pim', 'Pim', 'character', 'Visitor', 'Sells rare seeds at night.', 'Visits after 8pm.', '', 'http://127.0.0.1:9/none.png');
CREATE TABLE neighbors (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, animal TEXT NOT NULL, personality TEXT NOT NULL, birthday TEXT NOT NULL, coffee TEXT NOT NULL, sellPrice TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO neighbors (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, animal, personality, birthday, coffee, sellPrice, imageURL) VALUES
(1, 'Marigold', 'Marigold', 'Marigold', 'Marigold', 'Marigold', 'Marigold', 'neighbor', 'Cat', 'Normal', '05/01', 'Blend, a little milk, 1 sugar', '0', 'http://127.0.0.1:9/none.png'),
(2, 'Boulder', 'Boulder', 'Boulder', 'Boulder', 'Boulder', 'Boulder', 'neighbor', 'Bear', 'Cranky', '14/02', 'Mocha, no milk, no sugar', '0', 'http://127.0.0.1:9/none.png'),
(3, 'Pip', 'Pip', 'Pip', 'Pip', 'Pip', 'Pip', 'neighbor', 'Rabbit', 'Peppy', '23/03', 'Blue Mountain, lots of milk, 3 sugars', '0', 'http://127.0.0.1:9/none.png'),
(4, 'Sprocket', 'Sprocket', 'Sprocket', 'Sprocket', 'Sprocket', 'Sprocket', 'neighbor', 'Dog', 'Jock', '02/04', '', '0', 'http://127.0.0.1:9/none.png'),
(5, 'Olive', 'Olive', 'Olive', 'Olive', 'Olive', 'Olive', 'neighbor', 'Frog', 'Lazy', '18/06', 'Kilimanjaro, a little milk, 2 sugars', '0', 'http://127.0.0.1:9/none.png'),
(6, 'Dapper', 'Dapper', 'Dapper', 'Dapper', 'Dapper', 'Dapper', 'neighbor', 'Duck', 'Smug', '29/07', 'Mocha, a little milk, no sugar', '0', 'http://127.0.0.1:9/none.png'),
(7, 'Velvet', 'Velvet', 'Velvet', 'Velvet', 'Velvet', 'Velvet', 'neighbor', 'Cat', 'Snooty', '09/09', 'Blend, no milk, 2 sugars', '0', 'http://127.0.0.1:9/none.png'),
(8, 'Tango', 'Tango', 'Tango', 'Tango', 'Tango', 'Tango', 'neighbor', 'Frog', 'Jock', '21/10', '', '0', 'http://127.0.0.1:9/none.png'),
(9, 'Hazel', 'Hazel', 'Hazel', 'Hazel', 'Hazel', 'Hazel', 'neighbor', 'Bear', 'Sisterly', '30/11', 'Blue Mountain, no milk, no sugar', '0', 'http://127.0.0.1:9/none.png'),
(10, 'Biscuit', 'Biscuit', 'Biscuit', 'Biscuit', 'Biscuit', 'Biscuit', 'neighbor', 'Dog', 'Lazy', '17/12', 'Blend, lots of milk, 3 sugars', '0', 'http://127.0.0.1:9/none.png'),
(11, 'Nimbus', 'Nimbus', 'Nimbus', 'Nimbus', 'Nimbus', 'Nimbus', 'neighbor', 'Duck', 'Normal', '08/05', 'Mocha, lots of milk, 1 sugar', '0', 'http://127.0.0.1:9/none.png'),
(12, 'Élodie', 'Élodie', 'Élodie', 'Elodia', 'Elodie', 'Elodia', 'neighbor', 'Rabbit', 'Snooty', '25/08', 'Kilimanjaro, no milk, 1 sugar', '0', 'http://127.0.0.1:9/none.png');

-- group: furniture (every table has rows in each catalogFolder: Furniture, Flooring, Wallpaper)
CREATE TABLE dlcItems (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO dlcItems (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", hhaTheme, price, obtain, imageURL) VALUES
(1, 'Birch Desk', 'Birch Desk', 'Birch Desk', 'Birch Desk', 'Birch Desk', 'Birch Desk', 'furniture', 'DLC', 'Furniture', '', 'Study', '1200', 'Download code', 'http://127.0.0.1:9/none.png'),
(2, 'Checkered Floor', 'Chequered Floor', 'Checkered Floor', 'Checkered Floor', 'Checkered Floor', 'Checkered Floor', 'furniture', 'DLC', 'Flooring', '', 'Modern', '900', 'Download code', 'http://127.0.0.1:9/none.png'),
(3, 'Starry Wall', 'Starry Wall', 'Starry Wall', 'Starry Wall', 'Starry Wall', 'Starry Wall', 'furniture', 'DLC', 'Wallpaper', '', 'Space', '900', 'Download code', 'http://127.0.0.1:9/none.png'),
(4, '7-Day Clock', '7-Day Clock', '7-Day Clock', '7-Day Clock', '7-Day Clock', '7-Day Clock', 'furniture', 'DLC', 'Furniture', '', 'Modern', '1500', 'Download code', 'http://127.0.0.1:9/none.png'),
(5, 'Gold Trophy', 'Gold Trophy', 'Gold Trophy', 'Gold Trophy', 'Gold Trophy', 'Gold Trophy', 'furniture', 'DLC', 'Furniture', '', 'Fancy', 'Not for sale', 'Download code', 'http://127.0.0.1:9/none.png');
CREATE TABLE eventFurniture (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL, eventTitle TEXT NOT NULL);
INSERT INTO eventFurniture (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", hhaTheme, price, obtain, imageURL, eventTitle) VALUES
(1, 'Blossom Lamp', 'Blossom Lamp', 'Blossom Lamp', 'Blossom Lamp', 'Blossom Lamp', 'Blossom Lamp', 'furniture', 'Event', 'Furniture', '', 'Fairy Tale', '2400', 'Spring Fair prize', 'http://127.0.0.1:9/none.png', 'Spring Fair'),
(2, 'Petal Floor', 'Petal Floor', 'Petal Floor', 'Petal Floor', 'Petal Floor', 'Petal Floor', 'furniture', 'Event', 'Flooring', '', 'Fairy Tale', '1600', 'Spring Fair prize', 'http://127.0.0.1:9/none.png', 'Spring Fair'),
(3, 'Snowflake Wall', 'Snowflake Wall', 'Snowflake Wall', 'Snowflake Wall', 'Snowflake Wall', 'Snowflake Wall', 'furniture', 'Event', 'Wallpaper', '', 'Holiday', '1600', 'Winter Lights prize', 'http://127.0.0.1:9/none.png', 'Winter Lights'),
(4, 'Candle Stand', 'Candle Stand', 'Candle Stand', 'Candle Stand', 'Candle Stand', 'Candle Stand', 'furniture', 'Event', 'Furniture', '', 'Holiday', '2000', 'Winter Lights prize', 'http://127.0.0.1:9/none.png', 'Winter Lights'),
(5, 'Bunting Garland', 'Bunting Garland', 'Bunting Garland', 'Bunting Garland', 'Bunting Garland', 'Bunting Garland', 'furniture', 'Event', 'Furniture', '', 'Fairy Tale', '1000', 'Spring Fair prize', 'http://127.0.0.1:9/none.png', 'Spring Fair');
CREATE TABLE furnitureSeries (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO furnitureSeries (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", hhaTheme, price, obtain, imageURL) VALUES
(1, 'Cabin Bed', 'Cabin Bed', 'Cabin Bed', 'Cabin Bed', 'Cabin Bed', 'Cabin Bed', 'furniture', 'Series', 'Furniture', 'Cabin', 'Lodge', '3800', 'Furniture store', 'http://127.0.0.1:9/none.png'),
(2, 'Cabin Floor', 'Cabin Floor', 'Cabin Floor', 'Cabin Floor', 'Cabin Floor', 'Cabin Floor', 'furniture', 'Series', 'Flooring', 'Cabin', 'Lodge', '2200', 'Furniture store', 'http://127.0.0.1:9/none.png'),
(3, 'Cabin Wall', 'Cabin Wall', 'Cabin Wall', 'Cabin Wall', 'Cabin Wall', 'Cabin Wall', 'furniture', 'Series', 'Wallpaper', 'Cabin', 'Lodge', '2200', 'Furniture store', 'http://127.0.0.1:9/none.png'),
(4, 'Regal Chair', 'Regal Chair', 'Regal Chair', 'Regal Chair', 'Regal Chair', 'Regal Chair', 'furniture', 'Series', 'Furniture', 'Regal', 'Palace', '5600', 'Furniture store', 'http://127.0.0.1:9/none.png'),
(5, 'Regal Carpet', 'Regal Carpet', 'Regal Carpet', 'Regal Carpet', 'Regal Carpet', 'Regal Carpet', 'furniture', 'Series', 'Flooring', 'Regal', 'Palace', '4200', 'Furniture store', 'http://127.0.0.1:9/none.png'),
(6, 'Regal Wall', 'Regal Wall', 'Regal Wall', 'Regal Wall', 'Regal Wall', 'Regal Wall', 'furniture', 'Series', 'Wallpaper', 'Regal', 'Palace', '4200', 'Furniture store', 'http://127.0.0.1:9/none.png');
CREATE TABLE furnitureSets (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO furnitureSets (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", hhaTheme, price, obtain, imageURL) VALUES
(1, 'Garden Bench', 'Garden Bench', 'Garden Bench', 'Garden Bench', 'Garden Bench', 'Garden Bench', 'furniture', 'Set', 'Furniture', 'Garden', 'Outdoors', '1800', 'Garden shop', 'http://127.0.0.1:9/none.png'),
(2, 'Lawn Floor', 'Lawn Floor', 'Lawn Floor', 'Lawn Floor', 'Lawn Floor', 'Lawn Floor', 'furniture', 'Set', 'Flooring', 'Garden', 'Outdoors', '1400', 'Garden shop', 'http://127.0.0.1:9/none.png'),
(3, 'Hedge Wall', 'Hedge Wall', 'Hedge Wall', 'Hedge Wall', 'Hedge Wall', 'Hedge Wall', 'furniture', 'Set', 'Wallpaper', 'Garden', 'Outdoors', '1400', 'Garden shop', 'http://127.0.0.1:9/none.png'),
(4, 'Kitchen Stove', 'Kitchen Stove', 'Kitchen Stove', 'Kitchen Stove', 'Kitchen Stove', 'Kitchen Stove', 'furniture', 'Set', 'Furniture', 'Kitchen', 'Home', '3100', 'Furniture store', 'http://127.0.0.1:9/none.png'),
(5, 'Tile Floor', 'Tile Floor', 'Tile Floor', 'Tile Floor', 'Tile Floor', 'Tile Floor', 'furniture', 'Set', 'Flooring', 'Kitchen', 'Home', '1300', 'Furniture store', 'http://127.0.0.1:9/none.png');
CREATE TABLE furnitureThemes (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO furnitureThemes (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", hhaTheme, price, obtain, imageURL) VALUES
(1, 'Rocket Lamp', 'Rocket Lamp', 'Rocket Lamp', 'Rocket Lamp', 'Rocket Lamp', 'Rocket Lamp', 'furniture', 'Theme', 'Furniture', 'Space', 'Space', '2600', 'Theme shop', 'http://127.0.0.1:9/none.png'),
(2, 'Moon Floor', 'Moon Floor', 'Moon Floor', 'Moon Floor', 'Moon Floor', 'Moon Floor', 'furniture', 'Theme', 'Flooring', 'Space', 'Space', '1900', 'Theme shop', 'http://127.0.0.1:9/none.png'),
(3, 'Galaxy Wall', 'Galaxy Wall', 'Galaxy Wall', 'Galaxy Wall', 'Galaxy Wall', 'Galaxy Wall', 'furniture', 'Theme', 'Wallpaper', 'Space', 'Space', '1900', 'Theme shop', 'http://127.0.0.1:9/none.png'),
(4, 'Beach Chair', 'Beach Chair', 'Beach Chair', 'Beach Chair', 'Beach Chair', 'Beach Chair', 'furniture', 'Theme', 'Furniture', 'Beach', 'Resort', '1500', 'Theme shop', 'http://127.0.0.1:9/none.png'),
(5, 'Sand Floor', 'Sand Floor', 'Sand Floor', 'Sand Floor', 'Sand Floor', 'Sand Floor', 'furniture', 'Theme', 'Flooring', 'Beach', 'Resort', '1100', 'Theme shop', 'http://127.0.0.1:9/none.png');
CREATE TABLE otherFurniture (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO otherFurniture (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", hhaTheme, price, obtain, imageURL) VALUES
(1, 'Bookshelf', 'Bookshelf', 'Bookshelf', 'Bookshelf', 'Bookshelf', 'Bookshelf', 'furniture', 'Other', 'Furniture', '', 'Study', '2100', 'Furniture store', 'http://127.0.0.1:9/none.png'),
(2, 'Arcade Machine', 'Arcade Machine', 'Arcade Machine', 'Arcade Machine', 'Arcade Machine', 'Arcade Machine', 'furniture', 'Other', 'Furniture', '', 'Toy', '4500', 'Fortune shop', 'http://127.0.0.1:9/none.png'),
(3, '3-Legged Stool', '3-Legged Stool', '3-Legged Stool', '3-Legged Stool', '3-Legged Stool', '3-Legged Stool', 'furniture', 'Other', 'Furniture', '', 'Home', '800', 'Furniture store', 'http://127.0.0.1:9/none.png');
CREATE TABLE otherFlooring (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO otherFlooring (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", hhaTheme, price, obtain, imageURL) VALUES
(1, 'Marble Floor', 'Marble Floor', 'Marble Floor', 'Marble Floor', 'Marble Floor', 'Marble Floor', 'furniture', 'Flooring', 'Flooring', '', 'Palace', '3000', 'Furniture store', 'http://127.0.0.1:9/none.png'),
(2, 'Brick Floor', 'Brick Floor', 'Brick Floor', 'Brick Floor', 'Brick Floor', 'Brick Floor', 'furniture', 'Flooring', 'Flooring', '', 'Home', '1500', 'Furniture store', 'http://127.0.0.1:9/none.png');
CREATE TABLE otherWallpaper (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO otherWallpaper (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", hhaTheme, price, obtain, imageURL) VALUES
(1, 'Wave Wall', 'Wave Wall', 'Wave Wall', 'Wave Wall', 'Wave Wall', 'Wave Wall', 'furniture', 'Wallpaper', 'Wallpaper', '', 'Resort', '1600', 'Furniture store', 'http://127.0.0.1:9/none.png'),
(2, 'Brick Wall', 'Brick Wall', 'Brick Wall', 'Brick Wall', 'Brick Wall', 'Brick Wall', 'furniture', 'Wallpaper', 'Wallpaper', '', 'Home', '1500', 'Furniture store', 'http://127.0.0.1:9/none.png'),
(3, 'Ivy Wall', 'Ivy Wall', 'Ivy Wall', 'Ivy Wall', 'Ivy Wall', 'Ivy Wall', 'furniture', 'Wallpaper', 'Wallpaper', '', 'Outdoors', '1700', 'Furniture store', 'http://127.0.0.1:9/none.png');

-- group: clothing (Dlc, event and set tables have rows in each catalogFolder: Accessories, Bottom, Dress, Headgear, Shoes, Socks, Top)
CREATE TABLE clothingDlc (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, look TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO clothingDlc (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", look, price, obtain, imageURL) VALUES
(1, 'Star Glasses', 'Star Glasses', 'Star Glasses', 'Star Glasses', 'Star Glasses', 'Star Glasses', 'clothing', 'DLC', 'Accessories', '', 'Cute', '980', 'Download code', 'http://127.0.0.1:9/none.png'),
(2, 'Denim Shorts', 'Denim Shorts', 'Denim Shorts', 'Denim Shorts', 'Denim Shorts', 'Denim Shorts', 'clothing', 'DLC', 'Bottom', '', 'Sporty', '760', 'Download code', 'http://127.0.0.1:9/none.png'),
(3, 'Sailor Dress', 'Sailor Dress', 'Sailor Dress', 'Sailor Dress', 'Sailor Dress', 'Sailor Dress', 'clothing', 'DLC', 'Dress', '', 'Cute', '1320', 'Download code', 'http://127.0.0.1:9/none.png'),
(4, 'Pirate Hat', 'Pirate Hat', 'Pirate Hat', 'Pirate Hat', 'Pirate Hat', 'Pirate Hat', 'clothing', 'DLC', 'Headgear', '', 'Rock', '1100', 'Download code', 'http://127.0.0.1:9/none.png'),
(5, 'Rain Boots', 'Rain Boots', 'Rain Boots', 'Rain Boots', 'Rain Boots', 'Rain Boots', 'clothing', 'DLC', 'Shoes', '', 'Basic', '700', 'Download code', 'http://127.0.0.1:9/none.png'),
(6, 'Striped Socks', 'Striped Socks', 'Striped Socks', 'Striped Socks', 'Striped Socks', 'Striped Socks', 'clothing', 'DLC', 'Socks', '', 'Basic', '320', 'Download code', 'http://127.0.0.1:9/none.png'),
(7, 'Band Tee', 'Band Tee', 'Band Tee', 'Band Tee', 'Band Tee', 'Band Tee', 'clothing', 'DLC', 'Top', '', 'Rock', '600', 'Download code', 'http://127.0.0.1:9/none.png');
CREATE TABLE eventClothing (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, look TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO eventClothing (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", look, price, obtain, imageURL) VALUES
(1, 'Party Mask', 'Party Mask', 'Party Mask', 'Party Mask', 'Party Mask', 'Party Mask', 'clothing', 'Event', 'Accessories', '', 'Spooky', '800', 'Halloween Night prize', 'http://127.0.0.1:9/none.png'),
(2, 'Festival Skirt', 'Festival Skirt', 'Festival Skirt', 'Festival Skirt', 'Festival Skirt', 'Festival Skirt', 'clothing', 'Event', 'Bottom', '', 'Cute', '900', 'Spring Fair prize', 'http://127.0.0.1:9/none.png'),
(3, 'Blossom Dress', 'Blossom Dress', 'Blossom Dress', 'Blossom Dress', 'Blossom Dress', 'Blossom Dress', 'clothing', 'Event', 'Dress', '', 'Cute', '1500', 'Spring Fair prize', 'http://127.0.0.1:9/none.png'),
(4, 'Paper Crown', 'Paper Crown', 'Paper Crown', 'Paper Crown', 'Paper Crown', 'Paper Crown', 'clothing', 'Event', 'Headgear', '', 'Gorgeous', '500', 'New Year Party prize', 'http://127.0.0.1:9/none.png'),
(5, 'Lantern Sandals', 'Lantern Sandals', 'Lantern Sandals', 'Lantern Sandals', 'Lantern Sandals', 'Lantern Sandals', 'clothing', 'Event', 'Shoes', '', 'Natural', '600', 'Fireworks Show prize', 'http://127.0.0.1:9/none.png'),
(6, 'Snowflake Tights', 'Snowflake Tights', 'Snowflake Tights', 'Snowflake Tights', 'Snowflake Tights', 'Snowflake Tights', 'clothing', 'Event', 'Socks', '', 'Cute', '400', 'Winter Lights prize', 'http://127.0.0.1:9/none.png'),
(7, 'Countdown Shirt', 'Countdown Shirt', 'Countdown Shirt', 'Countdown Shirt', 'Countdown Shirt', 'Countdown Shirt', 'clothing', 'Event', 'Top', '', 'Basic', '700', 'New Year Party prize', 'http://127.0.0.1:9/none.png');
CREATE TABLE clothingSets (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, look TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO clothingSets (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", look, price, obtain, imageURL) VALUES
(1, 'Explorer Goggles', 'Explorer Goggles', 'Explorer Goggles', 'Explorer Goggles', 'Explorer Goggles', 'Explorer Goggles', 'clothing', 'Set', 'Accessories', 'Explorer', 'Sporty', '880', 'Tailor', 'http://127.0.0.1:9/none.png'),
(2, 'Explorer Pants', 'Explorer Pants', 'Explorer Pants', 'Explorer Pants', 'Explorer Pants', 'Explorer Pants', 'clothing', 'Set', 'Bottom', 'Explorer', 'Sporty', '960', 'Tailor', 'http://127.0.0.1:9/none.png'),
(3, 'Royal Gown', 'Royal Gown', 'Royal Gown', 'Royal Gown', 'Royal Gown', 'Royal Gown', 'clothing', 'Set', 'Dress', 'Royal', 'Gorgeous', '3200', 'Tailor', 'http://127.0.0.1:9/none.png'),
(4, 'Chef Hat', 'Chef Hat', 'Chef Hat', 'Chef Hat', 'Chef Hat', 'Chef Hat', 'clothing', 'Set', 'Headgear', 'Chef', 'Basic', '640', 'Tailor', 'http://127.0.0.1:9/none.png'),
(5, 'Explorer Boots', 'Explorer Boots', 'Explorer Boots', 'Explorer Boots', 'Explorer Boots', 'Explorer Boots', 'clothing', 'Set', 'Shoes', 'Explorer', 'Sporty', '1040', 'Tailor', 'http://127.0.0.1:9/none.png'),
(6, 'Royal Stockings', 'Royal Stockings', 'Royal Stockings', 'Royal Stockings', 'Royal Stockings', 'Royal Stockings', 'clothing', 'Set', 'Socks', 'Royal', 'Gorgeous', '520', 'Tailor', 'http://127.0.0.1:9/none.png'),
(7, 'Chef Coat', 'Chef Coat', 'Chef Coat', 'Chef Coat', 'Chef Coat', 'Chef Coat', 'clothing', 'Set', 'Top', 'Chef', 'Basic', '1120', 'Tailor', 'http://127.0.0.1:9/none.png');
CREATE TABLE clothingUmbrellas (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, look TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO clothingUmbrellas (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", look, price, obtain, imageURL) VALUES
(1, 'Polka Umbrella', 'Polka Umbrella', 'Polka Umbrella', 'Polka Umbrella', 'Polka Umbrella', 'Polka Umbrella', 'clothing', 'Umbrella', 'Umbrella', '', 'Cute', '1200', 'Tailor', 'http://127.0.0.1:9/none.png'),
(2, 'Leaf Umbrella', 'Leaf Umbrella', 'Leaf Umbrella', 'Leaf Umbrella', 'Leaf Umbrella', 'Leaf Umbrella', 'clothing', 'Umbrella', 'Umbrella', '', 'Natural', '900', 'Found in the woods', 'http://127.0.0.1:9/none.png'),
(3, 'Lace Parasol', 'Lace Parasol', 'Lace Parasol', 'Lace Parasol', 'Lace Parasol', 'Lace Parasol', 'clothing', 'Umbrella', 'Umbrella', '', 'Elegant', '1600', 'Tailor', 'http://127.0.0.1:9/none.png');
CREATE TABLE clothingAccessories (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, look TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO clothingAccessories (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", look, price, obtain, imageURL) VALUES
(1, 'Round Glasses', 'Round Glasses', 'Round Glasses', 'Round Glasses', 'Round Glasses', 'Round Glasses', 'clothing', 'Accessories', 'Accessories', '', 'Basic', '300', 'Tailor', 'http://127.0.0.1:9/none.png'),
(2, 'Monocle', 'Monocle', 'Monocle', 'Monocle', 'Monocle', 'Monocle', 'clothing', 'Accessories', 'Accessories', '', 'Elegant', '720', 'Tailor', 'http://127.0.0.1:9/none.png'),
(3, 'Eye Patch', 'Eye Patch', 'Eye Patch', 'Eye Patch', 'Eye Patch', 'Eye Patch', 'clothing', 'Accessories', 'Accessories', '', 'Sporty', '440', 'Tailor', 'http://127.0.0.1:9/none.png');
CREATE TABLE clothingBottoms (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, look TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO clothingBottoms (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", look, price, obtain, imageURL) VALUES
(1, 'Pleated Skirt', 'Pleated Skirt', 'Pleated Skirt', 'Pleated Skirt', 'Pleated Skirt', 'Pleated Skirt', 'clothing', 'Bottom', 'Bottom', '', 'Basic', '300', 'Tailor', 'http://127.0.0.1:9/none.png'),
(2, 'Cargo Pants', 'Cargo Pants', 'Cargo Pants', 'Cargo Pants', 'Cargo Pants', 'Cargo Pants', 'clothing', 'Bottom', 'Bottom', '', 'Elegant', '720', 'Tailor', 'http://127.0.0.1:9/none.png'),
(3, 'Jeans', 'Jeans', 'Jeans', 'Jeans', 'Jeans', 'Jeans', 'clothing', 'Bottom', 'Bottom', '', 'Sporty', '440', 'Tailor', 'http://127.0.0.1:9/none.png');
CREATE TABLE clothingDresses (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, look TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO clothingDresses (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", look, price, obtain, imageURL) VALUES
(1, 'Sundress', 'Sundress', 'Sundress', 'Sundress', 'Sundress', 'Sundress', 'clothing', 'Dress', 'Dress', '', 'Basic', '300', 'Tailor', 'http://127.0.0.1:9/none.png'),
(2, 'Ballroom Dress', 'Ballroom Dress', 'Ballroom Dress', 'Ballroom Dress', 'Ballroom Dress', 'Ballroom Dress', 'clothing', 'Dress', 'Dress', '', 'Elegant', '720', 'Tailor', 'http://127.0.0.1:9/none.png'),
(3, 'Tunic Dress', 'Tunic Dress', 'Tunic Dress', 'Tunic Dress', 'Tunic Dress', 'Tunic Dress', 'clothing', 'Dress', 'Dress', '', 'Sporty', '440', 'Tailor', 'http://127.0.0.1:9/none.png');
CREATE TABLE clothingHeadgear (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, look TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO clothingHeadgear (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", look, price, obtain, imageURL) VALUES
(1, 'Top Hat', 'Top Hat', 'Top Hat', 'Top Hat', 'Top Hat', 'Top Hat', 'clothing', 'Headgear', 'Headgear', '', 'Basic', '300', 'Tailor', 'http://127.0.0.1:9/none.png'),
(2, 'Beanie', 'Beanie', 'Beanie', 'Beanie', 'Beanie', 'Beanie', 'clothing', 'Headgear', 'Headgear', '', 'Elegant', '720', 'Tailor', 'http://127.0.0.1:9/none.png'),
(3, '2-Tone Cap', '2-Tone Cap', '2-Tone Cap', '2-Tone Cap', '2-Tone Cap', '2-Tone Cap', 'clothing', 'Headgear', 'Headgear', '', 'Sporty', '440', 'Tailor', 'http://127.0.0.1:9/none.png'),
(4, 'Bowler Hat', 'Bowler Hat', 'Bowler Hat', 'Bowler Hat', 'Bowler Hat', 'Bowler Hat', 'clothing', 'Headgear', 'Headgear', '', 'Cute', '860', 'Tailor', 'http://127.0.0.1:9/none.png');
CREATE TABLE clothingShoes (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, look TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO clothingShoes (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", look, price, obtain, imageURL) VALUES
(1, 'Sneakers', 'Sneakers', 'Sneakers', 'Sneakers', 'Sneakers', 'Sneakers', 'clothing', 'Shoes', 'Shoes', '', 'Basic', '300', 'Tailor', 'http://127.0.0.1:9/none.png'),
(2, 'Loafers', 'Loafers', 'Loafers', 'Loafers', 'Loafers', 'Loafers', 'clothing', 'Shoes', 'Shoes', '', 'Elegant', '720', 'Tailor', 'http://127.0.0.1:9/none.png'),
(3, 'Hiking Boots', 'Hiking Boots', 'Hiking Boots', 'Hiking Boots', 'Hiking Boots', 'Hiking Boots', 'clothing', 'Shoes', 'Shoes', '', 'Sporty', '440', 'Tailor', 'http://127.0.0.1:9/none.png');
CREATE TABLE clothingSocks (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, look TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO clothingSocks (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", look, price, obtain, imageURL) VALUES
(1, 'Knee Socks', 'Knee Socks', 'Knee Socks', 'Knee Socks', 'Knee Socks', 'Knee Socks', 'clothing', 'Socks', 'Socks', '', 'Basic', '300', 'Tailor', 'http://127.0.0.1:9/none.png'),
(2, 'Ankle Socks', 'Ankle Socks', 'Ankle Socks', 'Ankle Socks', 'Ankle Socks', 'Ankle Socks', 'clothing', 'Socks', 'Socks', '', 'Elegant', '720', 'Tailor', 'http://127.0.0.1:9/none.png'),
(3, 'Argyle Socks', 'Argyle Socks', 'Argyle Socks', 'Argyle Socks', 'Argyle Socks', 'Argyle Socks', 'clothing', 'Socks', 'Socks', '', 'Sporty', '440', 'Tailor', 'http://127.0.0.1:9/none.png');
CREATE TABLE clothingTops (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, catalogFolder TEXT NOT NULL, "set" TEXT NOT NULL, look TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO clothingTops (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, catalogFolder, "set", look, price, obtain, imageURL) VALUES
(1, 'Polo Shirt', 'Polo Shirt', 'Polo Shirt', 'Polo Shirt', 'Polo Shirt', 'Polo Shirt', 'clothing', 'Top', 'Top', '', 'Basic', '300', 'Tailor', 'http://127.0.0.1:9/none.png'),
(2, 'Hoodie', 'Hoodie', 'Hoodie', 'Hoodie', 'Hoodie', 'Hoodie', 'clothing', 'Top', 'Top', '', 'Elegant', '720', 'Tailor', 'http://127.0.0.1:9/none.png'),
(3, '8-Bit Tee', '8-Bit Tee', '8-Bit Tee', '8-Bit Tee', '8-Bit Tee', '8-Bit Tee', 'clothing', 'Top', 'Top', '', 'Sporty', '440', 'Tailor', 'http://127.0.0.1:9/none.png'),
(4, 'Tank Top', 'Tank Top', 'Tank Top', 'Tank Top', 'Tank Top', 'Tank Top', 'clothing', 'Top', 'Top', '', 'Cute', '860', 'Tailor', 'http://127.0.0.1:9/none.png');

-- group: welcome (tblName is the table's own name)
CREATE TABLE welcomeFurniture (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, tblName TEXT NOT NULL, type TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO welcomeFurniture (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, tblName, type, hhaTheme, price, obtain, imageURL) VALUES
(1, 'Lazy Sofa', 'Lazy Sofa', 'Lazy Sofa', 'Lazy Sofa', 'Lazy Sofa', 'Lazy Sofa', 'welcome', 'welcomeFurniture', 'Furniture', 'Home', '1200', 'Shop', 'http://127.0.0.1:9/none.png'),
(2, 'Cat Tower', 'Cat Tower', 'Cat Tower', 'Cat Tower', 'Cat Tower', 'Cat Tower', 'welcome', 'welcomeFurniture', 'Furniture', 'Cute', '500 MEOW', 'Welcome centre', 'http://127.0.0.1:9/none.png'),
(3, 'Mystery Box', 'Mystery Box', 'Mystery Box', 'Mystery Box', 'Mystery Box', 'Mystery Box', 'welcome', 'welcomeFurniture', 'Furniture', 'Toy', 'Unknown', 'Shop', 'http://127.0.0.1:9/none.png');
CREATE TABLE welcomeWallpaper (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, tblName TEXT NOT NULL, type TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO welcomeWallpaper (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, tblName, type, hhaTheme, price, obtain, imageURL) VALUES
(1, 'Meadow Wall', 'Meadow Wall', 'Meadow Wall', 'Meadow Wall', 'Meadow Wall', 'Meadow Wall', 'welcome', 'welcomeWallpaper', 'Wallpaper', 'Outdoors', '300 MEOW', 'Welcome centre', 'http://127.0.0.1:9/none.png'),
(2, 'Cozy Wall', 'Cozy Wall', 'Cozy Wall', 'Cozy Wall', 'Cozy Wall', 'Cozy Wall', 'welcome', 'welcomeWallpaper', 'Wallpaper', 'Home', '1500', 'Shop', 'http://127.0.0.1:9/none.png');
CREATE TABLE welcomeFlooring (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, tblName TEXT NOT NULL, type TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO welcomeFlooring (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, tblName, type, hhaTheme, price, obtain, imageURL) VALUES
(1, 'Pebble Floor', 'Pebble Floor', 'Pebble Floor', 'Pebble Floor', 'Pebble Floor', 'Pebble Floor', 'welcome', 'welcomeFlooring', 'Flooring', 'Outdoors', '300 MEOW', 'Welcome centre', 'http://127.0.0.1:9/none.png'),
(2, 'Carpet Floor', 'Carpet Floor', 'Carpet Floor', 'Carpet Floor', 'Carpet Floor', 'Carpet Floor', 'welcome', 'welcomeFlooring', 'Flooring', 'Home', '1400', 'Shop', 'http://127.0.0.1:9/none.png');
CREATE TABLE welcomeClothes (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, tblName TEXT NOT NULL, type TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO welcomeClothes (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, tblName, type, hhaTheme, price, obtain, imageURL) VALUES
(1, 'Travel Hat', 'Travel Hat', 'Travel Hat', 'Travel Hat', 'Travel Hat', 'Travel Hat', 'welcome', 'welcomeClothes', 'Clothes', 'Sporty', '200 MEOW', 'Welcome centre', 'http://127.0.0.1:9/none.png'),
(2, 'Camp Shirt', 'Camp Shirt', 'Camp Shirt', 'Camp Shirt', 'Camp Shirt', 'Camp Shirt', 'welcome', 'welcomeClothes', 'Clothes', 'Natural', '800', 'Shop', 'http://127.0.0.1:9/none.png'),
(3, 'Amulet', 'Amulet', 'Amulet', 'Amulet', 'Amulet', 'Amulet', 'welcome', 'welcomeClothes', 'Clothes', 'Elegant', 'Unknown', 'Shop', 'http://127.0.0.1:9/none.png');
CREATE TABLE welcomeOther (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, tblName TEXT NOT NULL, type TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO welcomeOther (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, tblName, type, hhaTheme, price, obtain, imageURL) VALUES
(1, 'Welcome Sign', 'Welcome Sign', 'Welcome Sign', 'Welcome Sign', 'Welcome Sign', 'Welcome Sign', 'welcome', 'welcomeOther', 'Other', 'Outdoors', '100 MEOW', 'Welcome centre', 'http://127.0.0.1:9/none.png'),
(2, 'Picnic Basket', 'Picnic Basket', 'Picnic Basket', 'Picnic Basket', 'Picnic Basket', 'Picnic Basket', 'welcome', 'welcomeOther', 'Other', 'Natural', '600', 'Shop', 'http://127.0.0.1:9/none.png');

-- group: items (gyroids, fortune cookies, shells, stationery, songs)
CREATE TABLE gyroids (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO gyroids (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, hhaTheme, price, imageURL) VALUES
(1, 'Mini Bell Gyroid', 'Mini Bell Gyroid', 'Mini Bell Gyroid', 'Mini Bell Gyroid', 'Mini Bell Gyroid', 'Mini Bell Gyroid', 'gyroid', 'Mini', 'Ancient', '800', 'http://127.0.0.1:9/none.png'),
(2, 'Tall Drum Gyroid', 'Tall Drum Gyroid', 'Tall Drum Gyroid', 'Tall Drum Gyroid', 'Tall Drum Gyroid', 'Tall Drum Gyroid', 'gyroid', 'Tall', 'Ancient', '2400', 'http://127.0.0.1:9/none.png'),
(3, 'Mega Horn Gyroid', 'Mega Horn Gyroid', 'Mega Horn Gyroid', 'Mega Horn Gyroid', 'Mega Horn Gyroid', 'Mega Horn Gyroid', 'gyroid', 'Mega', 'Harmonious', '4800', 'http://127.0.0.1:9/none.png'),
(4, 'Mini Chime Gyroid', 'Mini Chime Gyroid', 'Mini Chime Gyroid', 'Mini Chime Gyroid', 'Mini Chime Gyroid', 'Mini Chime Gyroid', 'gyroid', 'Mini', 'Harmonious', '900', 'http://127.0.0.1:9/none.png'),
(5, 'Tall Flute Gyroid', 'Tall Flute Gyroid', 'Tall Flute Gyroid', 'Tall Flute Gyroid', 'Tall Flute Gyroid', 'Tall Flute Gyroid', 'gyroid', 'Tall', 'Ancient', '2200', 'http://127.0.0.1:9/none.png');
CREATE TABLE fortuneCookies (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, type TEXT NOT NULL, obtain TEXT NOT NULL, hhaTheme TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO fortuneCookies (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, type, obtain, hhaTheme, imageURL) VALUES
(1, 'Retro Console', 'Retro Console', 'Retro Console', 'Retro Console', 'Retro Console', 'Retro Console', 'fortuneCookie', 'Furniture', 'Fortune cookie #3', 'Toy', 'http://127.0.0.1:9/none.png'),
(2, 'Hero Cap', 'Hero Cap', 'Hero Cap', 'Hero Cap', 'Hero Cap', 'Hero Cap', 'fortuneCookie', 'Clothing', 'Fortune cookie #12', 'Sporty', 'http://127.0.0.1:9/none.png'),
(3, 'Racing Kart', 'Racing Kart', 'Racing Kart', 'Racing Kart', 'Racing Kart', 'Racing Kart', 'fortuneCookie', 'Furniture', 'Fortune cookie #9', 'Toy', 'http://127.0.0.1:9/none.png'),
(4, 'Star Wand', 'Star Wand', 'Star Wand', 'Star Wand', 'Star Wand', 'Star Wand', 'fortuneCookie', 'Clothing', 'Fortune cookie #1', 'Fairy Tale', 'http://127.0.0.1:9/none.png');
CREATE TABLE shells (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, price TEXT NOT NULL, location TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO shells (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, price, location, imageURL) VALUES
(1, 'Scallop', 'Scallop', 'Scallop', 'Scallop', 'Scallop', 'Scallop', 'shell', '120', 'Beach', 'http://127.0.0.1:9/none.png'),
(2, 'Conch', 'Conch', 'Conch', 'Conch', 'Conch', 'Conch', 'shell', '700', 'Island beach', 'http://127.0.0.1:9/none.png'),
(3, 'Sand Dollar', 'Sand Dollar', 'Sand Dollar', 'Sand Dollar', 'Sand Dollar', 'Sand Dollar', 'shell', '120', 'Beach', 'http://127.0.0.1:9/none.png'),
(4, 'Cowrie', 'Cowrie', 'Cowrie', 'Cowrie', 'Cowrie', 'Cowrie', 'shell', '60', 'Beach', 'http://127.0.0.1:9/none.png');
CREATE TABLE stationery (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, value TEXT NOT NULL, obtain TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO stationery (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, value, obtain, imageURL) VALUES
(1, 'Ocean Paper', 'Ocean Paper', 'Ocean Paper', 'Ocean Paper', 'Ocean Paper', 'Ocean Paper', 'stationery', '160', 'Post office', 'http://127.0.0.1:9/none.png'),
(2, 'Floral Paper', 'Floral Paper', 'Floral Paper', 'Floral Paper', 'Floral Paper', 'Floral Paper', 'stationery', '120', 'Post office', 'http://127.0.0.1:9/none.png'),
(3, 'Star Paper', 'Star Paper', 'Star Paper', 'Star Paper', 'Star Paper', 'Star Paper', 'stationery', '200', 'Post office', 'http://127.0.0.1:9/none.png'),
(4, 'Autumn Paper', 'Autumn Paper', 'Papier d''automne', 'Papel otoñal', 'Herbstpapier', 'Carta autunnale', 'stationery', '140', 'Given by neighbours', 'http://127.0.0.1:9/none.png');
CREATE TABLE kksongs (id INTEGER PRIMARY KEY, name TEXT NOT NULL, britishName TEXT NOT NULL, frenchName TEXT NOT NULL, spanishName TEXT NOT NULL, germanName TEXT NOT NULL, italianName TEXT NOT NULL, acType TEXT NOT NULL, hhaTheme TEXT NOT NULL, price TEXT NOT NULL, imageURL TEXT NOT NULL);
INSERT INTO kksongs (id, name, britishName, frenchName, spanishName, germanName, italianName, acType, hhaTheme, price, imageURL) VALUES
(1, 'Harbor Blues', 'Harbour Blues', 'Harbor Blues', 'Harbor Blues', 'Harbor Blues', 'Harbor Blues', 'kksong', 'Music', '3200', 'http://127.0.0.1:9/none.png'),
(2, 'Rainy Waltz', 'Rainy Waltz', 'Rainy Waltz', 'Rainy Waltz', 'Rainy Waltz', 'Rainy Waltz', 'kksong', 'Music', '3200', 'http://127.0.0.1:9/none.png'),
(3, 'Sunrise March', 'Sunrise March', 'Sunrise March', 'Sunrise March', 'Sunrise March', 'Sunrise March', 'kksong', 'Music', '3200', 'http://127.0.0.1:9/none.png'),
(4, 'Moonlight Étude', 'Moonlight Étude', 'Étude au clair de lune', 'Estudio de luna', 'Mondschein-Etüde', 'Studio al chiaro di luna', 'kksong', 'Music', '3200', 'http://127.0.0.1:9/none.png'),
(5, 'Campfire Song', 'Campfire Song', 'Campfire Song', 'Campfire Song', 'Campfire Song', 'Campfire Song', 'kksong', 'Music', '800', 'http://127.0.0.1:9/none.png');
