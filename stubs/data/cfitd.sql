-- Stand-in data: the CFITD content database. The SAG server stand-in runs this script through
-- sqlite3 into cfitd.sqlite and serves it zipped as the newest cfitd_YYYYMMDD.zip of /disciplinas/.
CREATE TABLE catalogo_nivel (id_nivel TEXT, nivel TEXT);
INSERT INTO catalogo_nivel VALUES ('1', 'Preescolar'), ('2', 'Primaria');

CREATE TABLE catalogo_grados (id_grado TEXT, grado TEXT);
INSERT INTO catalogo_grados VALUES ('1', 'Primero'), ('2', 'Segundo'), ('3', 'Tercero');

CREATE TABLE relacion_ciclonivelgrado (id_nivel TEXT, id_grado TEXT, id_ciclo TEXT, id_cicloaf TEXT);
INSERT INTO relacion_ciclonivelgrado VALUES ('1', '3', '1', '1'), ('2', '1', '2', '2'), ('2', '2', '2', '2');

CREATE TABLE catalogo_metodologias (id_metodologia TEXT, metodologia TEXT, estatus_bloque TEXT, estatus_sesion TEXT);
INSERT INTO catalogo_metodologias VALUES
  ('1', 'PDN', '1', '1'), ('2', 'Activación física', '1', '1'), ('4', 'Fuerza y flex', '1', '1'),
  ('5', 'Relajación', '1', '1'), ('7', 'Fútbol', '1', '1'), ('12', 'Sin contenido', '1', '1'), ('13', 'Retirada', '2', '2');

CREATE TABLE metodologia_pdn (id_ciclo TEXT, periodo TEXT, sesiones TEXT, area TEXT, ejercicio TEXT, duracion TEXT, ejercicio_descripcion TEXT);
INSERT INTO metodologia_pdn VALUES
  ('2', '1', '1', 'Motriz', 'Saltos en aros', '10 min', 'Saltar con pies juntos de aro en aro.'),
  ('2', '1', '1', 'Motriz', 'Carrera de costales', '15 min', 'Avanzar saltando dentro de un costal.'),
  ('2', '1', '1', 'Cognitiva', 'Colores en movimiento', '10 min', 'Correr al cono del color que se nombra.'),
  ('2', '1', '2', 'Motriz', 'Lanzamiento a la diana', '15 min', 'Lanzar pelotas de esponja a un blanco.'),
  ('2', '2', '1', 'Social', 'Relevos por equipos', '20 min', 'Carrera de relevos pasando una pelota.');

CREATE TABLE metodologia_af (id_ciclo TEXT, ficha TEXT, sesion TEXT, duracion TEXT, actividad TEXT, descripcion TEXT, recurso TEXT, lugar TEXT, consignas TEXT);
INSERT INTO metodologia_af VALUES
  ('2', 'Verde', '1', '10 min', 'Movilidad articular', 'Girar tobillos, rodillas, cadera y hombros.', 'Ninguno', 'Patio', 'Seguir el ritmo de la música.'),
  ('2', 'Verde', '2', '10 min', 'Trote suave', 'Trotar alrededor del patio.', 'Conos', 'Patio', 'Mantener el paso del compañero.'),
  ('2', 'Roja', '1', '15 min', 'Saltos de tijera', 'Tres series de diez saltos.', 'Ninguno', 'Salón', 'Contar en voz alta.'),
  ('1', 'Verde', '1', '10 min', 'Baile de animales', 'Imitar animales al ritmo de la canción.', 'Bocina', 'Salón', 'Moverse sin chocar.');

CREATE TABLE metodologia_futbol_juegos (id_ciclo TEXT, juego TEXT, actividad TEXT, duracion TEXT, material TEXT, descripcion TEXT, lugar TEXT, consignas TEXT);
INSERT INTO metodologia_futbol_juegos VALUES
  ('2', 'Carretillas', 'Carretilla en parejas', '10 min', 'Colchonetas', 'Avanzar con las manos mientras el compañero sostiene las piernas.', 'Patio', 'Cambiar de papel al llegar.'),
  ('2', 'Carretillas', 'Carrera de carretillas', '10 min', 'Conos', 'Carrera por parejas hasta el cono.', 'Patio', 'Espalda recta.'),
  ('2', 'Estiramientos', 'Puente', '5 min', 'Colchonetas', 'Elevar la cadera apoyando pies y hombros.', 'Salón', 'Respirar despacio.'),
  ('1', 'Carretillas', 'Gusanito', '10 min', 'Colchonetas', 'Arrastrarse como gusano.', 'Salón', 'Sin empujar.');

CREATE TABLE metodologia_af_ejercicios (id_ciclo TEXT, tipo_actividad TEXT, actividad TEXT, descripcion TEXT);
INSERT INTO metodologia_af_ejercicios VALUES
  ('2', 'Respiración', 'Globo', 'Inflar el abdomen al inhalar y vaciarlo al exhalar.'),
  ('2', 'Respiración', 'Vela', 'Soplar despacio como si se apagara una vela.'),
  ('2', 'Visualización', 'Viaje a la playa', 'Con los ojos cerrados imaginar las olas.'),
  ('1', 'Respiración', 'Flor y vela', 'Oler la flor y apagar la vela.');

CREATE TABLE catalogo_unidadesdidacticas (id_unidaddidactica TEXT, id_metodologia TEXT, id_ciclo TEXT, unidad TEXT, nombre_unidad TEXT, proposito TEXT,
  conceptuales TEXT, procedimentales TEXT, actitudinales TEXT, aprendizaje1 TEXT, aprendizaje2 TEXT, aprendizaje3 TEXT, aprendizaje4 TEXT,
  sugerencia_evaluacion TEXT, materiales_didacticos TEXT, estrategias_didacticas TEXT, orientaciones_metodo TEXT);
INSERT INTO catalogo_unidadesdidacticas VALUES
  ('71', '7', '2', '1', 'Conducción del balón', 'Conducir el balón con control.', 'Superficies de contacto', 'Conducción en zigzag', 'Juego limpio',
   'Conduce el balón con ambos pies.', 'Cambia de dirección.', 'NULL', 'NULL', 'Lista de cotejo', 'Balones y conos', 'Juegos reducidos', 'Del juego global a la técnica'),
  ('72', '7', '2', '2', 'Pase y recepción', 'Pasar y recibir el balón.', 'Tipos de pase', 'Pases en parejas', 'Cooperación',
   'Pasa con el interior del pie.', 'Recibe orientando el balón.', 'Busca al compañero libre.', 'NULL', 'Rúbrica', 'Balones', 'Rondos', 'Descubrimiento guiado');

CREATE TABLE metodologia_disciplinas (id_metodologia TEXT, id_secmet TEXT, unidad TEXT, sesion TEXT, id_ciclo TEXT, fase TEXT, disciplina TEXT, actividad TEXT, descripcion TEXT);
INSERT INTO metodologia_disciplinas VALUES
  ('7', '1', '1', '1', '2', 'Inicio', 'Fútbol', 'Conducción libre', 'Cada alumno conduce su balón por el área.'),
  ('7', '1', '1', '1', '2', 'Desarrollo', 'Fútbol', 'Zigzag entre conos', 'Conducir entre conos sin tocarlos.'),
  ('7', '1', '1', '2', '2', 'Cierre', 'Fútbol', 'Partido reducido', 'Juego tres contra tres.'),
  ('7', '2', '2', '1', '2', 'Inicio', 'Fútbol', 'Pases en círculo', 'Pasar al compañero de la derecha.');

CREATE TABLE metodologia_disciplinas_indicadores (id_ciclo TEXT, id_metodologia TEXT, unidad TEXT, indicador TEXT);
INSERT INTO metodologia_disciplinas_indicadores VALUES
  ('2', '7', '1', 'Conduce el balón sin perderlo.'), ('2', '7', '1', 'Levanta la vista al conducir.'),
  ('2', '7', '2', 'Pasa con precisión a corta distancia.');
